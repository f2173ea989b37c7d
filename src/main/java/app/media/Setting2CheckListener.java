package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.Setting2Activity;

/**
 * Saves the auto-connect switch state to preferences right away on every toggle.
 */
public final class Setting2CheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Setting2Activity activity;

    public Setting2CheckListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPreferences.setAutoConnectBle(activity.getApplicationContext(), checked);
    }
}
