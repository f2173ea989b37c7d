package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;

/**
 * The toggle is saved as a preference the camera reads when it draws its angle line.
 */
public final class AngleLineCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VelronorSettingActivity activity;

    public AngleLineCheckListener(VelronorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VelronorSettingActivity.putBooleanPreference(activity, "preference_show_angle_line", isChecked);
    }
}
