package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

/**
 * Steps the rocker-pitch bar up by one and sends the new value.
 */
public final class RockerPitchAddTouchListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public RockerPitchAddTouchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.rockerPitchBar.setProgress(activity.rockerPitchBar.getProgress() + 1);
        activity.sendRockerPitch();
    }
}
