/*
 * Click handler that clears BleDialogFragment's static camera-button flag, then shows the shared
 * defaultInstance dialog through the held activity's fragment manager.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.GimbalDebugActivity;

public final class DebugDialogClickListener implements View.OnClickListener {

    public final GimbalDebugActivity activity;

    public DebugDialogClickListener(GimbalDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BleDialogFragment.showCameraButton = false;
        BleDialogFragment.defaultInstance.show(activity.getFragmentManager(), null);
    }
}
