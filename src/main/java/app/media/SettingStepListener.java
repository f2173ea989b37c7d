/*
 * Step listener for the settings screen. Each step sets deadYawBar's progress to its current value
 * plus one and then calls sendDeadYaw, so the new value goes out right after the bar changes.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingStepListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SettingStepListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onStep() {
        SettingActivity settingActivity = this.activity;
        settingActivity.deadYawBar.setProgress(settingActivity.deadYawBar.getProgress() + 1);
        settingActivity.sendDeadYaw();
    }
}
