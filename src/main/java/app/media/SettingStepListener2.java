/*
 * On each step event, raises the activity's trim pitch bar by one and then asks the activity to
 * send the trim pitch.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingStepListener2 implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SettingStepListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep() {
        SettingActivity settingActivity = this.activity;
        settingActivity.trimPitchBar.setProgress(settingActivity.trimPitchBar.getProgress() + 1);
        // This runs after setProgress, so anything read from the bar here sees the increased
        // value.
        settingActivity.sendTrimPitch();
    }
}
