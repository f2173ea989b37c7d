/*
 * Lowers the static deadYawSeek bar by one step and sends 3, the byte -126 and the bar's progress.
 */
package com.velronor.miniGimbal;

public final class ProgressDownSend3Listener implements MyAddSubBtn.AddSubListener {
    public final SettingActivity activity;

    public ProgressDownSend3Listener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStep() {
        SettingActivity.deadYawSeek.setProgress(SettingActivity.deadYawSeek.getProgress() - 1);
        // Progress is read back after setProgress, so the clamped value is sent; at zero, 0 goes
        // out again.
        activity.sendCommand(3, (byte) -126, SettingActivity.deadYawSeek.getProgress());
    }
}
