/*
 * Raises deadYawSeekBar's progress by one for each MyAddSubBtn step event, then hands that seek
 * bar to the activity's dispatchSeekBarChange.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;
import com.xw.repo.BubbleSeekBar;

public final class DeadYawAddListener implements MyAddSubBtn.OnStepListener {
    public final AFISettingActivity activity;

    public DeadYawAddListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }

    @Override
    public final void onStep() {
        AFISettingActivity aFISettingActivity = this.activity;
        BubbleSeekBar bubbleSeekBar = aFISettingActivity.deadYawSeekBar;
        bubbleSeekBar.setProgress(bubbleSeekBar.getProgress() + 1);
        // The activity is handed the seek bar only after its progress has been stepped.
        aFISettingActivity.dispatchSeekBarChange(aFISettingActivity.deadYawSeekBar);
    }
}
