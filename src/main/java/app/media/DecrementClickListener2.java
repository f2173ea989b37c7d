package app.media;

import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;

public final class DecrementClickListener2 implements MyAddSubBtn.OnStepListener {
    public final SettingActivity activity;

    public DecrementClickListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // Progress drops by one before sendRockerRoll runs, so the sent value already includes
        // this step.
        activity.rockerRollBar.setProgress(activity.rockerRollBar.getProgress() - 1);
        activity.sendRockerRoll();
    }
}
