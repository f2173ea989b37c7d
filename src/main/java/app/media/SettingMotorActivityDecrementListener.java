package app.media;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingMotorActivityDecrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public SettingMotorActivityDecrementListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.pitchSeekBar.setProgress(activity.pitchSeekBar.getProgress() - 1);
        activity.sendPitchCommand();
    }
}
