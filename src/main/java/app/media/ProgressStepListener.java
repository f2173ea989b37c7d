/*
 * Step handler for an add/subtract button that raises the settings activity's follow-roll progress
 * bar by one, then calls the activity's sendFollowRoll.
 */
package app.media;

import android.widget.ProgressBar;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class ProgressStepListener implements MyAddSubBtn.OnStepListener {
  public final SettingActivity activity;
  
  public ProgressStepListener(SettingActivity settingActivity) {
    this.activity = settingActivity;
  }
  
  @Override
  public final void onStep() {
    ProgressBar bar = this.activity.followRollBar;
    // setProgress clamps to the bar's maximum, so at the top the value stays put while
    // sendFollowRoll still runs.
    bar.setProgress(bar.getProgress() + 1);
    this.activity.sendFollowRoll();
  }
}
