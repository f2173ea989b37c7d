/*
 * Step listener for the pitch motor control. It holds the activity it acts on and reaches into
 * that activity's public pitchSeekBar field. Each step raises the bar's progress by one, then
 * calls the activity to send the pitch command.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

/**
 * 垂直轴马达调节的监听器
 */
public final class MotorProgressIncrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public MotorProgressIncrementListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    /**
     * pitch motor
     */
    @Override
    public final void onStep() {
        this.activity.pitchSeekBar.setProgress(this.activity.pitchSeekBar.getProgress() + 1);
        this.activity.sendPitchCommand();
    }
}
