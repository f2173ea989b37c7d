package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.CalibrateActivity;

/**
 * The finish button of the calibration result closes the dialog and the screen.
 */
public final class FinishClickListener2 implements View.OnClickListener {
    public final CalibrateActivity activity;

    public FinishClickListener2(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CalibrateActivity.finishedDialog.dismiss();
        activity.finish();
    }
}
