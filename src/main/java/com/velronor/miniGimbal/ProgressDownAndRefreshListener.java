/*
 * Lowers the static trimPitchSeek bar by one step, then has the activity send the trim pitch
 * value.
 */
package com.velronor.miniGimbal;

public final class ProgressDownAndRefreshListener implements MyAddSubBtn.AddSubListener {
    public final SettingActivity activity;

    public ProgressDownAndRefreshListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at zero the send repeats the same value.
        SettingActivity.trimPitchSeek.setProgress(SettingActivity.trimPitchSeek.getProgress() - 1);
        activity.sendTrimPitch();
    }
}
