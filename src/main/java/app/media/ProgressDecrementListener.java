/*
 * Step handler that lowers SettingActivity's rocker yaw bar by one and then calls sendRockerYaw.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class ProgressDecrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public ProgressDecrementListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onStep() {
        ProgressBar bar = this.activity.rockerYawBar;
        // ProgressBar clamps to its range, so at 0 the bar stays at 0 but sendRockerYaw still
        // runs.
        bar.setProgress(bar.getProgress() - 1);
        this.activity.sendRockerYaw();
    }
}
