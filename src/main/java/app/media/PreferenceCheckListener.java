/*
 * Saves a CompoundButton's checked state as the preference_show_angle_line boolean through
 * SettingActivity.saveBooleanPreference, using the activity passed at construction.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.SettingActivity;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public PreferenceCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingActivity.saveBooleanPreference(this.activity, "preference_show_angle_line", isChecked);
    }
}
