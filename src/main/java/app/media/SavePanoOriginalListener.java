package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;

/**
 * Keeps CameraSettingActivity's the keep-the-panorama-originals switch under "SavePanoOriginalKey", where the screen reads it.
 */
public final class SavePanoOriginalListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraSettingActivity activity;

    public SavePanoOriginalListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PrefsHelper.getInstance(activity.getApplicationContext());
        PrefsHelper.editor.putBoolean("SavePanoOriginalKey", checked);
        PrefsHelper.editor.commit();
    }
}
