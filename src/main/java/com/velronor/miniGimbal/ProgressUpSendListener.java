/*
 * Raises the static deadRollSeek bar by one step and sends 2, the byte -126 and the bar's
 * progress.
 */
package com.velronor.miniGimbal;

public final class ProgressUpSendListener implements MyAddSubBtn.AddSubListener {
    public final SettingActivity activity;

    public ProgressUpSendListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity.deadRollSeek.setProgress(SettingActivity.deadRollSeek.getProgress() + 1);
        // Progress is read back after setProgress, so the clamped value is sent; at the maximum it
        // repeats.
        activity.sendCommand(2, (byte) -126, SettingActivity.deadRollSeek.getProgress());
    }
}
