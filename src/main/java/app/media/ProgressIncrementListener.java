/*
 * Step listener for the pitch dead zone. Each step raises the activity's deadPitchBar progress by
 * one, then has the activity send the new dead-zone value.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class ProgressIncrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public ProgressIncrementListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * pitch deadZone
     */
    @Override
    public final void onStep() {
        this.activity.deadPitchBar.setProgress(this.activity.deadPitchBar.getProgress() + 1);
        this.activity.sendDeadPitch();
    }
}
