/*
 * Step listener for a minus button that lowers the follow-roll progress bar by one, then calls
 * sendFollowRoll on the activity.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

/**
 * Click listener for decrementing follow roll progress bar.
 */
public final class ProgressDecrementListener4 implements MyAddSubBtn.OnStepListener {

    public final SettingActivity activity;

    /**
     * Constructor.
     *
     * @param activity the setting activity
     */
    public ProgressDecrementListener4(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity act = activity;
        ProgressBar progressBar = act.followRollBar;
        int currentProgress = progressBar.getProgress();
        // ProgressBar.setProgress clamps to its range, so at 0 the bar stays at 0 while
        // sendFollowRoll still runs.
        progressBar.setProgress(currentProgress - 1);
        act.sendFollowRoll();
    }
}
