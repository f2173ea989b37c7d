package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;

/**
 * The toggle is saved as a preference the camera reads when it tracks.
 */
public final class TrackAnimationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VelronorSettingActivity activity;

    public TrackAnimationCheckListener(VelronorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VelronorSettingActivity.putBooleanPreference(activity, "preference_track_animation", isChecked);
    }
}
