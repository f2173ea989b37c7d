/*
 * Lowers the follow-pitch bar by one step, then sends the new value, so the update already
 * includes this step.
 */
package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SecondaryDecrementListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public SecondaryDecrementListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.followPitchBar.setProgress(activity.followPitchBar.getProgress() - 1);
        activity.sendFollowPitch();
    }
}
