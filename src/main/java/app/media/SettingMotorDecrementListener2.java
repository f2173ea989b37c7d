/*
 * Step listener for a minus button that lowers the motor activity's yawSeekBar by one and then
 * calls sendYawCommand.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingMotorDecrementListener2 implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public SettingMotorDecrementListener2(SettingMotorActivity settingMotorActivity) {
        this.activity = settingMotorActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep() {
        final SettingMotorActivity settingMotorActivity = this.activity;
        // Progress is lowered before sendYawCommand runs, so the command is built from the updated
        // bar position.
        settingMotorActivity.yawSeekBar.setProgress(settingMotorActivity.yawSeekBar.getProgress() - 1);
        settingMotorActivity.sendYawCommand();
    }
}
