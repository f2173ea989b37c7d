/*
 * Step listener for the motor settings screen. Each step sets yawSeekBar's progress to its current
 * value plus one and then calls sendYawCommand, so the command follows the bar change.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class MotorStepListener implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public MotorStepListener(SettingMotorActivity settingMotorActivity) {
        this.activity = settingMotorActivity;
    }

    @Override
    public final void onStep() {
        SettingMotorActivity settingMotorActivity = this.activity;
        settingMotorActivity.yawSeekBar.setProgress(settingMotorActivity.yawSeekBar.getProgress() + 1);
        settingMotorActivity.sendYawCommand();
    }
}
