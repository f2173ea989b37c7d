/*
 * Checkbox listener for the settings screen that saves the checked state as the super face-track
 * preference each time it changes.
 */
package app.media;

import android.content.Context;
import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VelronorSettingActivity activity;

    public SettingCheckListener(VelronorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button,
                                       boolean isChecked) {
        // The application context is used to write the preference, not the activity itself.
        Context context = activity.getApplicationContext();
        boolean enabled = isChecked;
        AppPreferences.setSuperFaceTrackEnabled(context, enabled);

    }

}
