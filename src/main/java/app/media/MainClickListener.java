/*
 * Click handler that clears the activity's finishPending flag when AppConfig's scanFlag is set and
 * then launches the next activity.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.MainActivity;
import com.velronor.miniGimbal.UartService;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppConfig.getInstance().scanFlag) {
            this.activity.finishPending = false;
        }
        int state = UartService.NO_FLAGS;
        int mode = MainActivity.DEFAULT_MODE;
        // Launches whether or not scanFlag is set.
        this.activity.launchNextActivity();
    }
}
