/*
 * Each MyAddSubBtn step raises followYawSeekBar's progress by one, after which the activity's
 * dispatchSeekBarChange is called with that seek bar.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;
import com.xw.repo.BubbleSeekBar;

public final class FollowYawAddListener implements MyAddSubBtn.OnStepListener {
    public final AFISettingActivity activity;

    public FollowYawAddListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }

    @Override
    public final void onStep() {
        AFISettingActivity aFISettingActivity = this.activity;
        BubbleSeekBar bubbleSeekBar = aFISettingActivity.followYawSeekBar;
        // Progress is read back from the bar each time, so consecutive steps build on whatever it
        // currently holds.
        bubbleSeekBar.setProgress(bubbleSeekBar.getProgress() + 1);
        aFISettingActivity.dispatchSeekBarChange(aFISettingActivity.followYawSeekBar);
    }
}
