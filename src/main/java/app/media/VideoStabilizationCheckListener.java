package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * The toggle is saved as a preference, and the toast asks the user to re-enter the camera screen.
 */
public final class VideoStabilizationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VelronorSettingActivity activity;

    public VideoStabilizationCheckListener(VelronorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VelronorSettingActivity.putBooleanPreference(activity, "preference_video_stabilization", isChecked);
        DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, activity.getApplicationContext());
    }
}
