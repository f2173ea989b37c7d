/*
 * Step listener that lowers the activity's dead-roll progress bar by one and then calls
 * sendDeadRoll.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class SettingDecrementListener implements MyAddSubBtn.OnStepListener
{
    public final SettingActivity activity;

    public SettingDecrementListener(SettingActivity settingActivity)
    {
        this.activity = settingActivity;
    }

        @Override
        public void onStep() {
            ProgressBar view = activity.deadRollBar;
            // ProgressBar clamps to its range, so stepping down at the minimum leaves the value
            // unchanged before sendDeadRoll runs.
            view.setProgress(view.getProgress() - 1);
            activity.sendDeadRoll();
        }

}
