/*
 * Lowers the static followPitchSeek bar by one step, then has the activity send the follow pitch
 * value.
 */
package com.velronor.miniGimbal;

public final class ProgressDownAndRefresh3Listener implements MyAddSubBtn.AddSubListener {
    public final SettingActivity activity;

    public ProgressDownAndRefresh3Listener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        // SeekBar clamps progress to its range, so at zero the send repeats the same value.
        SettingActivity.followPitchSeek.setProgress(SettingActivity.followPitchSeek.getProgress() - 1);
        activity.sendFollowPitch();
    }
}
