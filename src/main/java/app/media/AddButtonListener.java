package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class AddButtonListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public AddButtonListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.followYawBar.setProgress(activity.followYawBar.getProgress() + 1);
        activity.sendFollowYaw();
    }
}
