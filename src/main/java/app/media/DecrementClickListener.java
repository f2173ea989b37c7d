/*
 * Step listener for the "subtract" side of the follow-yaw control: each step lowers the activity's
 * followYawBar progress by one, then calls the activity's sendFollowYaw.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class DecrementClickListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public DecrementClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep() {
        SettingActivity targetActivity = this.activity;
        targetActivity.followYawBar.setProgress(targetActivity.followYawBar.getProgress() - 1);
        targetActivity.sendFollowYaw();
    }
}
