package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class ProgressIncrementListener4 implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public ProgressIncrementListener4(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onStep() {
        SettingActivity activity = this.activity;
        ProgressBar bar = activity.trimRollBar;
        // ProgressBar clamps to its maximum, so taps at the top leave the value unchanged before
        // sendTrimRoll runs.
        bar.setProgress(bar.getProgress() + 1);
        activity.sendTrimRoll();
    }
}
