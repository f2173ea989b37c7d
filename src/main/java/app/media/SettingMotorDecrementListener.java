/*
 * Step listener that lowers the motor settings activity's roll bar by one and then calls
 * sendRollCommand.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingMotorDecrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public SettingMotorDecrementListener(SettingMotorActivity settingMotorActivity)
    {
        this.activity = settingMotorActivity;
    }

    @Override
    public void onStep()
    {
        ProgressBar view = activity.rollSeekBar;
        // ProgressBar clamps to its range, so at the minimum the value stays put and
        // sendRollCommand still runs.
        view.setProgress(view.getProgress() - 1);
        activity.sendRollCommand();
    }
}
