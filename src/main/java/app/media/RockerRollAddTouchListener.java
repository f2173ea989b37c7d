package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

/**
 * Steps the rocker-roll bar up by one and sends the new value.
 */
public final class RockerRollAddTouchListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public RockerRollAddTouchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.rockerRollBar.setProgress(activity.rockerRollBar.getProgress() + 1);
        activity.sendRockerRoll();
    }
}
