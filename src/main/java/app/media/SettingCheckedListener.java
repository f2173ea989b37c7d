/*
 * Saves each change of a toggle as the high panorama preference through AppPreferences, using the
 * application context of the settings activity.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.SettingActivity;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public SettingCheckedListener(SettingActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppPreferences.setHighPano(activity.getApplicationContext(), checked);
    }
}
