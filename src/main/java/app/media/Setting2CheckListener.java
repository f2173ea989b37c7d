package app.media;

import android.widget.CompoundButton;

import android.app.Activity;

/**
 * Saves the auto-connect switch state (Setting2Activity, SettingActivity) to preferences right away
 * on every toggle.
 */
public final class Setting2CheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;

    public Setting2CheckListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPreferences.setAutoConnectBle(activity.getApplicationContext(), checked);
    }
}
