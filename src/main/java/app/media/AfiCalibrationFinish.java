package app.media;

import android.view.View;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Step 0 shows the calibration controls; any other step closes the progress dialog and shows the
 * completion dialog.
 */
public final class AfiCalibrationFinish implements Runnable {
	public final int step;
	public final AFISettingActivity activity;

	public AfiCalibrationFinish(AFISettingActivity activity, int step) {
		this.step = step;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch(step) {
			case 0 :
				AFISettingActivity activity = this.activity;
				activity.attCalEnterButton.setText(R.string.cancel_cal);
				activity.motorCalButton.setVisibility(View.GONE);
				activity.attCalStartButton.setVisibility(View.VISIBLE);
				activity.calStartTipText.setVisibility(View.VISIBLE);
				// Trim controls appear only when supported, and trimAngle is reset to null each
				// time they do.
				if(MyApplication.instance.hasTrimAdjustment()) {
					activity.trimLayout.setVisibility(View.VISIBLE);
					activity.trimAngle = null;
				}

				break;
			default :
				// The variable declared under case 0 is in scope here, but that initialization is
				// skipped, so it must be assigned again.
				activity = this.activity;
				activity.progressDialog.dismiss();
				activity.attCalCompleteDialog.OooO0Oo().setText(R.string.calibration);
				activity.attCalCompleteDialog.show();
				break;
		}
	}
}
