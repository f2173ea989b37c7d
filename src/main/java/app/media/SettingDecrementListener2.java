/*
 * Step listener for a minus button that lowers the activity's deadYawBar by one and then calls
 * sendDeadYaw.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingDecrementListener2 implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SettingDecrementListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep() {
        SettingActivity activity = this.activity;
        // Progress is lowered before sendDeadYaw runs, so that call sees the new value on the bar.
        activity.deadYawBar.setProgress(activity.deadYawBar.getProgress() - 1);
        activity.sendDeadYaw();
    }
}
