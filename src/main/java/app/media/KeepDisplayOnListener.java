/*
 * Switch listener that stores the checked state under preference_keep_display_on and then shows
 * the re_enter_camera_msg string as a toast.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.SettingActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class KeepDisplayOnListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public KeepDisplayOnListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingActivity activity = this.activity;
        // Saved on every toggle, including toggling back, since no previous value is compared.
        SettingActivity.saveBooleanPreference(activity, "preference_keep_display_on", isChecked);
        DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, activity.getApplicationContext());
    }
}
