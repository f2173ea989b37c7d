package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingStepListener2 implements MyAddSubBtn.OnAddListener {
    public final SettingActivity activity;

    public SettingStepListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnAddListener
    public final void onIncrease() {
        SettingActivity settingActivity = this.activity;
        // Raises the trim pitch bar by one step, then calls sendTrimPitch so the new value goes
        // out.
        settingActivity.trimPitchBar.setProgress(settingActivity.trimPitchBar.getProgress() + 1);
        settingActivity.sendTrimPitch();
    }
}
