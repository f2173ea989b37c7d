/*
 * Each time the switch changes, saves its checked state as the shutter sound preference.
 */
package app.media;

import android.content.Context;
import android.widget.CompoundButton;

import com.aldetro.activity.VelronorSettingActivity;

public final class ShutterSoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
  public final VelronorSettingActivity activity;
  
  public ShutterSoundToggleListener(VelronorSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
  {
    Context applicationContext = activity.getApplicationContext();
    int i = AppPreferences.DEFAULT_INT;
    // The returned instance is not used; the write goes through the static editor, and apply
    // stores it without blocking the caller.
    PrefsHelper.getInstance(applicationContext);
    PrefsHelper.editor.putBoolean("sp_shutter_sound", isChecked);
    PrefsHelper.editor.apply();
  }
}
