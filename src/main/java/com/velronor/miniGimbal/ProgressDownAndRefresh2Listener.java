/*
 * Lowers the static trimRollSeek bar by one step, then has the activity send the trim roll value.
 */
package com.velronor.miniGimbal;

public final class ProgressDownAndRefresh2Listener implements MyAddSubBtn.AddSubListener {
    public final SettingActivity activity;

    public ProgressDownAndRefresh2Listener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at zero the send repeats the same value.
        SettingActivity.trimRollSeek.setProgress(SettingActivity.trimRollSeek.getProgress() - 1);
        activity.sendTrimRoll();
    }
}
