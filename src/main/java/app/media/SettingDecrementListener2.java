package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingDecrementListener2 implements MyAddSubBtn.OnSubClickListener {
    public final SettingActivity activity;

    public SettingDecrementListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnSubClickListener
    public final void onSubClick() {
        SettingActivity activity = this.activity;
        // The bar is lowered by one before sending; setProgress clamps below zero.
        activity.deadYawBar.setProgress(activity.deadYawBar.getProgress() - 1);
        // Called after the bar changes, so it runs once per click.
        activity.sendDeadYaw();
    }
}
