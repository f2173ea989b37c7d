package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;

/**
 * Keeps CameraSettingActivity's high panorama switch on every toggle.
 */
public final class HighPanoListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraSettingActivity activity;

    public HighPanoListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPreferences.setHighPano(activity.getApplicationContext(), checked);
    }
}
