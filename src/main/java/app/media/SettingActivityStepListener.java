package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingActivityStepListener implements MyAddSubBtn.OnAddListener
{
    public final SettingActivity activity;

    public SettingActivityStepListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdd() {
        SettingActivity activity = this.activity;
        // Each add press raises rocker yaw progress by one and sends the new value immediately.
        activity.rockerYawBar.setProgress(activity.rockerYawBar.getProgress() + 1);
        activity.sendRockerYaw();
    }
}
