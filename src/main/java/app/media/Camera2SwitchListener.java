/*
 * Saves the state of a settings toggle under the key preference_use_camera2 in the default shared
 * preferences. It then tells the user to re-enter the camera and posts a follow-up task to run 500
 * ms later.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.aldetro.activity.Setting2Activity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Stores the "use camera2" preference and asks the user to re-enter the camera.
 */
public final class Camera2SwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final Setting2Activity activity;

    public Camera2SwitchListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context prefsContext = this.activity;
        Context toastContext = this.activity;
        int i = Setting2Activity.DEFAULT_FLAG;

        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(prefsContext.getApplicationContext()).edit();
        edit.putBoolean("preference_use_camera2", isChecked);
        // commit writes synchronously, so the new value is already stored before the toast and the
        // delayed task run.
        edit.commit();
        DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, toastContext.getApplicationContext());
        new Handler().postDelayed(new TaskRunnable4(this, 1), 500);
    }
}
