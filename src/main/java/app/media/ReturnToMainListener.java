/*
 * Click handler for a ControlActivity. Unless a motion lapse is running, it turns camera mode off,
 * clears the activity's alive and sensor flags, brings MainActivity forward and finishes; during a
 * motion lapse it shows the shared end-confirmation dialog instead.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.ControlActivity;
import com.velronor.miniGimbal.MainActivity;

public final class ReturnToMainListener implements View.OnClickListener
{
    public final ControlActivity activity;

    public ReturnToMainListener(ControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!ControlActivity.isInMotionLapse) {
            final ControlActivity owner = activity;
            if (owner.cameraModeOn) {
                owner.cameraModeOn = false;
                owner.setCameraMode(false);
            }

            owner.isAlive = false;
            owner.sensorRunningFlag = false;

            Intent intent = new Intent(owner, MainActivity.class);
            // REORDER_TO_FRONT reuses an existing MainActivity in the task instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            owner.startActivity(intent);
            owner.finish();
        } else {
            ControlActivity.dialogConfirmEnd.show();
        }
    }
}
