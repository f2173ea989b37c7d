/*
 * Stores the button's checked state as the boolean "preference_track_animation" in the
 * application's default shared preferences on every change.
 */
package app.media;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.aldetro.activity.Setting2Activity;

public final class TrackAnimationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Setting2Activity activity;

    public TrackAnimationToggleListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor;
        editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean("preference_track_animation", checked);
        // commit writes synchronously on the calling thread, unlike apply.
        editor.commit();
    }
}
