/*
 * When the settings activity reports the device ready, this dialog button handler arms a motor
 * calibration. It sets the protocol's attention state to Motor_Cal, sets the activity's command
 * state to Cmd_Query and resets the calibration retry count to 0. If the device is not ready, the
 * click does nothing.
 */
package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

public final class CalibrateDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final AFISettingActivity activity;

    public CalibrateDialogClickListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int zero = AFISettingActivity.zero;
        if (this.activity.isDeviceReady()) {
            FirmwareUpdater updater = this.activity.protocol;
            updater.getClass();
            updater.attState = CommandCode.Motor_Cal;
            this.activity.commandState = CalibrationCommand.Cmd_Query;
            this.activity.calRetryCount = 0;
        }

    }
}
