/*
 * Step listener that lowers the activity's trim pitch bar by one and then sends the trim pitch.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SubtractButtonListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SubtractButtonListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity motorSettingFragment = this.activity;
        ProgressBar bar = motorSettingFragment.trimPitchBar;
        // ProgressBar clamps to its range, so at the minimum the bar stays put while sendTrimPitch
        // still runs.
        bar.setProgress(bar.getProgress() - 1);
        motorSettingFragment.sendTrimPitch();
    }
}
