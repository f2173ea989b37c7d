package app.media;

import android.app.Activity;
import android.widget.CompoundButton;

/**
 * Keeps the super face track switch (CameraSettingActivity, SettingActivity) on every toggle.
 */
public final class SuperFaceTrackListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;

    public SuperFaceTrackListener(Activity activity) {
        this.activity = activity;
    }

    public SuperFaceTrackListener(Activity activity, int kind) {
        this(activity);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        AppPreferences.setSuperFaceTrackEnabled(activity.getApplicationContext(), checked);
    }
}
