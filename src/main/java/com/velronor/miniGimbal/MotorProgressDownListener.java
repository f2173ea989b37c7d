/*
 * Lowers the static yaw seek bar by one step, then has the activity send its yaw command.
 */
package com.velronor.miniGimbal;

public final class MotorProgressDownListener implements MyAddSubBtn.AddSubListener {
    public final SettingMotorActivity activity;

    public MotorProgressDownListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at zero the command still goes out unchanged.
        SettingMotorActivity.yawSeekBar.setProgress(SettingMotorActivity.yawSeekBar.getProgress() - 1);
        activity.sendYawCommand();
    }
}
