/*
 * Handles a compound button's checked change according to the kind code fixed at construction,
 * casting the target to the class that kind expects.
 */
package app.media;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.photo.view.ParameterSettingDialogView;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener
{
  public final int kind;
  public final KeyEvent.Callback target;
  
  public CheckedChangeDispatcher(KeyEvent.Callback target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
  {
    // Kind 0 sets a GimbalControlActivity's sampling flag, and kind 1 hands off to
    // ParameterSettingDialogView. Any other kind saves the super face track preference. A target
    // of the wrong class throws ClassCastException.
    switch (kind)
    {
      case 0:
        ((GimbalControlActivity) target).sampling = isChecked;
        break;
      case 1:
        ParameterSettingDialogView.onSuperFaceTrackChecked((ParameterSettingDialogView) target, compoundButton, isChecked);
        break;
      default:
        int i = Setting2Activity.DEFAULT_FLAG;
        AppPreferences.setSuperFaceTrackEnabled(((Setting2Activity) target).getApplicationContext(), isChecked);
        break;
    }
  }
}
