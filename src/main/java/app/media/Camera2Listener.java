package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Keeps CameraSettingActivity's "use camera2" switch and tells the user the camera must be
 * entered again for it to apply.
 */
public final class Camera2Listener implements CompoundButton.OnCheckedChangeListener {
    public final CameraSettingActivity activity;

    public Camera2Listener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PrefsHelper.getInstance(activity.getApplicationContext());
        PrefsHelper.editor.putBoolean("preference_use_camera2", checked);
        PrefsHelper.editor.commit();
        DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, activity.getApplicationContext());
    }
}
