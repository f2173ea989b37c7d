package app.media;

import android.view.View;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Step 0 switches the protocol to motion control and schedules the next step; any other step
 * returns the screen to its pre-calibration buttons.
 */
public final class AfiCalibrationStep implements Runnable {
	public final int step;
	public final AFISettingActivity activity;

	public AfiCalibrationStep(AFISettingActivity activity, int step) {
		this.step = step;
		this.activity = activity;
	}

	@Override
	public final void run() {
		AFISettingActivity activity = this.activity;
		switch (step) {
			case 0 :
				FirmwareUpdater protocol = activity.protocol;
				synchronized (protocol) {
					protocol.attState = CommandCode.Motion_Control;
					protocol.pendingData = new byte[]{0};
				}
				// AfiSettingTask step 1 runs 2000 ms later on the activity's UI handler.
				activity.uiHandler.postDelayed(new AfiSettingTask(activity, 1), 2000L);
				break;
			default :
				activity.attCalEnterButton.setText(R.string.enter_cal);
				activity.attCalStartButton.setVisibility(View.GONE);
				activity.calStartTipText.setVisibility(View.GONE);
				activity.trimLayout.setVisibility(View.GONE);
				activity.uiHandler.postDelayed(new AfiCalibrationFinish(activity, 1), 2000L);
				activity.attCalEnterButton.setVisibility(View.VISIBLE);
				// The motor calibration button appears only when the application reports motor
				// calibration support.
				if(MyApplication.instance.hasMotorCalibration()) {
					activity.motorCalButton.setVisibility(View.VISIBLE);
				}
		}

	}

}
