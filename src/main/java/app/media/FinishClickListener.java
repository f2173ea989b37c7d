package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.CalibAttActivity;
import com.velronor.miniGimbal.MainActivity;

/**
 * The finish button of the calibration result: the dialog closes and the mini gimbal's main
 * screen comes back.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final CalibAttActivity activity;

    public FinishClickListener(CalibAttActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finishedDialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.finish();
    }
}
