/*
 * Step listener for an add/subtract button on the motor settings screen. Each step raises the
 * activity's roll seek bar by one and then calls the activity's sendRollCommand.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class ProgressIncrementListener2 implements MyAddSubBtn.OnStepListener {
    public final SettingMotorActivity activity;

    public ProgressIncrementListener2(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingMotorActivity activity = this.activity;
        ProgressBar progressBar = activity.rollSeekBar;
        // ProgressBar.setProgress clamps to its range, so at the maximum the bar stays put while
        // sendRollCommand is still called.
        progressBar.setProgress(progressBar.getProgress() + 1);
        activity.sendRollCommand();
    }
}
