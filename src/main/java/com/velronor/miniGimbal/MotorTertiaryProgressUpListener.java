/*
 * Raises the static pitch seek bar by one step, then has the activity send its pitch command.
 */
package com.velronor.miniGimbal;

public final class MotorTertiaryProgressUpListener implements MyAddSubBtn.AddSubListener {
    public final SettingMotorActivity activity;

    public MotorTertiaryProgressUpListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at the maximum the command still goes out
        // unchanged.
        SettingMotorActivity.pitchSeekBar.setProgress(SettingMotorActivity.pitchSeekBar.getProgress() + 1);
        activity.sendPitchCommand();
    }
}
