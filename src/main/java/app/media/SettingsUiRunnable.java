package app.media;

import com.aldetro.activity.AFISettingActivity;

/**
 * The AFI settings screen's firmware update on the UI thread: kind 0 an update began (its buttons
 * wait until it ends), 1 every part was sent (the restart dialog), 2 it stopped on an error.
 */
public final class SettingsUiRunnable implements Runnable {
    public final AFISettingActivity.SettingsTextUpdater owner;
    public final int kind;

    public SettingsUiRunnable(AFISettingActivity.SettingsTextUpdater owner, int kind, int unused) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AFISettingActivity activity = owner.activity;
        switch (kind) {
            case 0:
                activity.gimbalUpdateButton.setEnabled(false);
                activity.handleUpdateButton.setEnabled(false);
                return;
            case 1:
                activity.gimbalUpdateDoneDialog.show();
                return;
            default:
                activity.gimbalUpdateButton.setEnabled(true);
                activity.handleUpdateButton.setEnabled(true);
        }
    }
}
