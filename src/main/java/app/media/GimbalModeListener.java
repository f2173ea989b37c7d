/*
 * Handles a confirm dialog's button. Only choice 1 does anything: it copies the activity's pending
 * device into the application's dataStore, then posts a DispatchRunnable7 built with 24 to the
 * activity's UI handler.
 */
package app.media;

import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.photo.base.MyApplication;

public final class GimbalModeListener implements ConfirmListener {
    public final GimbalDebugActivity activity;

    public GimbalModeListener(GimbalDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int choice) {
        if (choice == 1) {
            MyApplication.instance.dataStore = this.activity.pendingDevice;
            this.activity.uiHandler.post(new DispatchRunnable7(this, 24));
        }
    }
}
