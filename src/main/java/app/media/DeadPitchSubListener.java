/*
 * On each step event from a MyAddSubBtn, lowers the activity's deadPitchSeekBar progress by one
 * and passes that same seek bar to its dispatchSeekBarChange.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;
import com.xw.repo.BubbleSeekBar;

public final class DeadPitchSubListener implements MyAddSubBtn.OnStepListener {
    public final AFISettingActivity activity;

    public DeadPitchSubListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }

    @Override
    public final void onStep() {
        AFISettingActivity aFISettingActivity = this.activity;
        BubbleSeekBar bubbleSeekBar = aFISettingActivity.deadPitchSeekBar;
        bubbleSeekBar.setProgress(bubbleSeekBar.getProgress() - 1);
        // Called after setProgress, so dispatchSeekBarChange receives the seek bar already moved
        // one step.
        aFISettingActivity.dispatchSeekBarChange(aFISettingActivity.deadPitchSeekBar);
    }
}
