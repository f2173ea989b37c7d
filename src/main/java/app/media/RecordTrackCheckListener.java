/*
 * Saves the state of a settings switch under the preference key sp_record_video_track on every
 * change, writing through PrefsHelper's shared editor and committing it with apply(), which writes
 * asynchronously.
 */
package app.media;

import android.content.Context;
import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;

public final class RecordTrackCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VelronorSettingActivity activity;

    public RecordTrackCheckListener(VelronorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Context applicationContext = this.activity.getApplicationContext();
        int defaultInt = AppPreferences.DEFAULT_INT;
        // Only the side effect of getInstance is used; its return value is ignored and the static
        // editor is written directly.
        PrefsHelper.getInstance(applicationContext);
        PrefsHelper.editor.putBoolean("sp_record_video_track", checked);
        PrefsHelper.editor.apply();
    }

}
