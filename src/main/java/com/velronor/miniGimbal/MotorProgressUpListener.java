/*
 * Raises the static yaw seek bar by one step, then has the activity send its yaw command.
 */
package com.velronor.miniGimbal;

public final class MotorProgressUpListener implements MyAddSubBtn.AddSubListener {
    public final SettingMotorActivity activity;

    public MotorProgressUpListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at the maximum the command still goes out
        // unchanged.
        SettingMotorActivity.yawSeekBar.setProgress(SettingMotorActivity.yawSeekBar.getProgress() + 1);
        activity.sendYawCommand();
    }
}
