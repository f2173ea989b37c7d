/*
 * Stores a toggle's checked state as the high pano preference whenever it changes.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.Setting2Activity;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Setting2Activity activity;

    public SettingToggleListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The application context is used for the write. The new state is stored as it is, so
        // unchecking stores false.
        AppPreferences.setHighPano(this.activity.getApplicationContext(), isChecked);
    }
}
