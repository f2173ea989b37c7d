package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class FollowPitchAddTouchListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public FollowPitchAddTouchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.followPitchBar.setProgress(activity.followPitchBar.getProgress() + 1);
        activity.sendFollowPitch();
    }
}
