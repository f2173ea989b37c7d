package app.media;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.aldetro.activity.SettingActivity;

/**
 * Keeps SettingActivity's track animation switch where AppPreferences.isTrackAnimationEnabled
 * reads it.
 */
public final class TrackAnimationListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public TrackAnimationListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean("preference_track_animation", checked);
        editor.commit();
    }
}
