/*
 * Step listener that lowers deadYawSeekBar by one and then passes the bar to the activity's
 * dispatchSeekBarChange, so the activity handles the new value as it does other seek bar changes.
 */
package app.media;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.activity.AFISettingActivity;

public final class ProgressDecrementListener2 implements MyAddSubBtn.OnStepListener
{
    public final AFISettingActivity activity;

    public ProgressDecrementListener2(AFISettingActivity activity)
    {
        this.activity = activity;
    }

    @Override // com.velronor.gimbal_lib.viewUtils.MyAddSubBtn.OnStepListener
    public final void onStep()
    {
        this.activity.deadYawSeekBar.setProgress(this.activity.deadYawSeekBar.getProgress() - 1);
        this.activity.dispatchSeekBarChange(this.activity.deadYawSeekBar);
    }
}
