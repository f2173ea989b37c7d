/*
 * Lowers the follow-pitch seek bar by one step when the minus button fires, then passes that bar
 * to dispatchSeekBarChange so the activity's change handling runs for the new value.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;
import com.xw.repo.BubbleSeekBar;

public final class SecondMinusButtonListener implements MyAddSubBtn.OnStepListener {

    public final AFISettingActivity activity;

    public SecondMinusButtonListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        AFISettingActivity a = activity;
        BubbleSeekBar bar = a.followPitchSeekBar;
        int newProgress = bar.getProgress() - 1;
        bar.setProgress(newProgress);
        a.dispatchSeekBarChange(a.followPitchSeekBar);
    }
}
