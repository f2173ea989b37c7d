/*
 * Shows the calibration exit dialog on click and wires its two buttons. One only closes the
 * dialog; the other also clears the activity's static calibration flags and finishes the activity.
 */
package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.CalibrateActivity;

public final class CalibrateClickListener implements View.OnClickListener {
    public final CalibrateActivity activity;

    public CalibrateClickListener(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.exitDialog.show();
        // The dialog buttons are static fields of the activity, so their listeners are attached
        // again on every click and bound to this listener's activity.
        CalibrateActivity.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.exitDialog.dismiss();
            }
        });
        CalibrateActivity.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity.exitDialog.dismiss();
                CalibrateActivity.running = false;
                CalibrateActivity.finished = false;
                CalibrateActivity.calibDone = false;
                activity.finish();
            }
        });
    }
}
