/*
 * Step listener that raises deadPitchSeekBar by one and then passes the bar to the activity's
 * dispatchSeekBarChange, so the activity handles the new value as a seek bar change.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;

public final class ProgressIncrementListener3 implements MyAddSubBtn.OnStepListener
{
    public final AFISettingActivity activity;

    public ProgressIncrementListener3(AFISettingActivity activity)
    {
        this.activity = activity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep()
    {
        this.activity.deadPitchSeekBar.setProgress(this.activity.deadPitchSeekBar.getProgress() + 1);
        this.activity.dispatchSeekBarChange(this.activity.deadPitchSeekBar);
    }
}
