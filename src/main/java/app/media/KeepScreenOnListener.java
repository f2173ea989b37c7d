/*
 * Saves the settings switch state under the key preference_keep_display_on each time it changes,
 * then shows a toast from a string resource, using the activity's application context.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener{
	
	public final VelronorSettingActivity activity;
	public KeepScreenOnListener(VelronorSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VelronorSettingActivity.putBooleanPreference(activity, "preference_keep_display_on", isChecked); 
		DeviceProtocol.showToastResource(R.string.re_enter_camera_msg, activity.getApplicationContext());
	}

}
