/*
 * Reacts to the camera-2 switch on the settings screen: stores the checked state under
 * preference_use_camera2, shows a toast from a string resource, then schedules a DispatchRunnable
 * with code 3.
 */
package app.media;

import android.os.Handler;
import android.widget.CompoundButton;

import com.aldetro.activity.SettingActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Listener for camera 2 toggle switch.
 */
public final class Camera2ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    /**
     * Constructor.
     *
     * @param activity the setting activity
     */
    public Camera2ToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingActivity act = activity;
        SettingActivity.saveBooleanPreference(act, "preference_use_camera2", isChecked);
        DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, act.getApplicationContext());
        // The Handler is built without a Looper, so it binds to the calling thread's looper and
        // runs the action there 500 ms later.
        new Handler().postDelayed(new DispatchRunnable(this, 3), 500L);
    }
}
