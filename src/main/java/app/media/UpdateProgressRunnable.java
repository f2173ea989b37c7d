/*
 * Shows an upload percentage on whichever progress bar matches the protocol's current update
 * state, gimbal or handle. The float is truncated toward zero, so 57.9 shows as 57%, and any other
 * state changes nothing.
 */
package app.media;

import com.aldetro.activity.AFISettingActivity;

public final class UpdateProgressRunnable implements Runnable {

    public final AFISettingActivity.SettingsTextUpdater owner;
    public final float progress;

    public UpdateProgressRunnable(AFISettingActivity.SettingsTextUpdater owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        AFISettingActivity a = owner.activity;
        if (a.protocol.state == UpdateState.GimbalUpdate) {
            a.gimbalProgressBar.setProgress((int) progress);
            a.gimbalProgressPercentText.setText(((int) progress) + "%");
            return;
        }
        if (a.protocol.state == UpdateState.HandleUpdate) {
            a.handleProgressBar.setProgress((int) progress);
            a.handleProgressPercentText.setText(((int) progress) + "%");
        }
    }
}
