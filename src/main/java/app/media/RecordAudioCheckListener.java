package app.media;

import android.widget.CompoundButton;

import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.photo.base.BaseActivity;

/**
 * Toggle listener whose kind picks the host: 0 CameraSettingActivity and 2 Setting2Activity keep
 * the Bluetooth SCO audio source switch, 1 GimbalControlActivity reverses the horizontal rocker.
 */
public final class RecordAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseActivity activity;
    public final int kind;

    public RecordAudioCheckListener(BaseActivity host, int kind) {
        this.activity = host;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (this.kind) {
            case 0:
                AppPreferences.setBluetoothSco(((CameraSettingActivity) activity).getApplicationContext(), checked);
                break;
            case 1:
                ((GimbalControlActivity) activity).horizontalReversed = checked;
                break;
            default:
                AppPreferences.setBluetoothSco(((Setting2Activity) activity).getApplicationContext(), checked);
                break;
        }
    }
}
