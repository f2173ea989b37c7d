/*
 * On each step event, raises the rocker yaw seek bar progress by one and then has the activity
 * send the rocker yaw.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingActivityStepListener implements MyAddSubBtn.OnStepListener
{
    public final SettingActivity activity;

    public SettingActivityStepListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity activity = this.activity;
        activity.rockerYawBar.setProgress(activity.rockerYawBar.getProgress() + 1);
        activity.sendRockerYaw();
    }
}
