/*
 * Stores the front-camera mirror switch in preferences, writing one of two string values under
 * "preference_front_camera_mirror" on each change.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;

public final class CameraMirrorListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraSettingActivity activity;

    public CameraMirrorListener(final CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The returned instance is discarded; the call is made before the static putString that
        // follows.
        PrefsHelper.getInstance(activity.getApplicationContext());
        final String value = isChecked ? "preference_front_camera_mirror_photo" : "preference_front_camera_mirror_no";
        PrefsHelper.putString("preference_front_camera_mirror", value);
    }
}
