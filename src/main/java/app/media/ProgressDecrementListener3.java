package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

/**
 * Lowers the trim roll bar by one step and sends the new value.
 */
public final class ProgressDecrementListener3 implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public ProgressDecrementListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity settingActivity = this.activity;

        // The new progress is set before sendTrimRoll, once per press.
        settingActivity.trimRollBar.setProgress(settingActivity.trimRollBar.getProgress() - 1);
        settingActivity.sendTrimRoll();
    }
}
