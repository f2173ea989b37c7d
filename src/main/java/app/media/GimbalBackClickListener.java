/*
 * Back-button handler for the gimbal control screen. While motion runs it shows a choice dialog.
 * Otherwise it leaves camera time-lapse mode, clears the sending and stop flags, and returns to
 * the main screen.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;

public final class GimbalBackClickListener implements View.OnClickListener {
    public final GimbalControlMTActivity activity;

    public GimbalBackClickListener(final GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsMotionRun) {
            activity.chooseDialog.show();
        } else {
            if (activity.isCamera) {
                activity.isCamera = false;
                activity.setTimelapseMode(false);
            }
            activity.sending = false;
            activity.isStop = false;

            final Intent intent = new Intent(activity, MainVelronorMTActivity.class);
            // REORDER_TO_FRONT brings an existing main activity forward instead of creating
            // another, and finish then removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
