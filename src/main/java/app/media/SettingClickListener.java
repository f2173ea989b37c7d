/*
 * A click handler that asks the setting activity to run its exit handling.
 */
package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The exit logic stays in the activity, and this listener only forwards the click.
        this.activity.handleExit();
    }
}
