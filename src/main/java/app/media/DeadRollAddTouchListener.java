package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class DeadRollAddTouchListener implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public DeadRollAddTouchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        activity.deadRollBar.setProgress(activity.deadRollBar.getProgress() + 1);
        activity.sendDeadRoll();
    }
}
