package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;

/**
 * Keeps CameraSettingActivity's the angle line switch under "preference_show_angle_line", where the screen reads it.
 */
public final class AngleLineListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraSettingActivity activity;

    public AngleLineListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PrefsHelper.getInstance(activity.getApplicationContext());
        PrefsHelper.editor.putBoolean("preference_show_angle_line", checked);
        PrefsHelper.editor.commit();
    }
}
