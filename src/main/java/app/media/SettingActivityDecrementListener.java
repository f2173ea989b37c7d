package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingActivityDecrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SettingActivityDecrementListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.deadPitchBar.setProgress(activity.deadPitchBar.getProgress() - 1);
        activity.sendDeadPitch();
    }
}
