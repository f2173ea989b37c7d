/*
 * Handles a switch's checked change according to switchId. Id 0 sets the gimbal activity's
 * verticalReversed flag. Id 1 stores the Bluetooth SCO preference through the velronor settings
 * activity's application context, and any other id stores the same preference through the general
 * settings activity.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.SettingActivity;
import com.aldetro.photo.base.BaseActivity;

/**
 * Generic toggle listener.
 */
public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int switchId;
    public final BaseActivity activity;

    public SwitchToggleListener(BaseActivity host, int controlId) {
        this.switchId = controlId;
        this.activity = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BaseActivity host = this.activity;
        // switchId must match the host's real class, or the cast in the chosen case throws
        // ClassCastException.
        switch (this.switchId) {
            case 0:
                ((GimbalControlActivity) host).verticalReversed = isChecked;
                break;
            case 1: {
                AppPreferences.setBluetoothSco(((VelronorSettingActivity) host).getApplicationContext(), isChecked);
                break;
            }
            default: {
                AppPreferences.setBluetoothSco(((SettingActivity) host).getApplicationContext(), isChecked);
                break;
            }
        }
    }
}
