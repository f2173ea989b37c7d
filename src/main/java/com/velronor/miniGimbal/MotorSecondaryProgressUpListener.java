/*
 * Raises the static roll seek bar by one step, then has the activity send its roll command.
 */
package com.velronor.miniGimbal;

public final class MotorSecondaryProgressUpListener implements MyAddSubBtn.AddSubListener {
    public final SettingMotorActivity activity;

    public MotorSecondaryProgressUpListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at the maximum the command still goes out
        // unchanged.
        SettingMotorActivity.rollSeekBar.setProgress(SettingMotorActivity.rollSeekBar.getProgress() + 1);
        activity.sendRollCommand();
    }
}
