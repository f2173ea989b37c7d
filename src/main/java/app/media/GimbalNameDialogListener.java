/*
 * When the dialog is confirmed, takes the trimmed text from the name field and, if it is not
 * empty, stores it in preferences under "GimbalNameKey" plus the connected device's MAC. The same
 * text is then shown in the name label.
 */
package app.media;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.aldetro.activity.AFISettingActivity;

public final class GimbalNameDialogListener implements DialogInterface.OnClickListener
{
    public final AFISettingActivity activity;

    public GimbalNameDialogListener(AFISettingActivity activity)
    {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which)
    {
        String deviceName = this.activity.deviceNameEdit.getText().toString().trim();
        // Input made only of whitespace trims to empty and is ignored, leaving both the stored
        // name and the label unchanged.
        if (TextUtils.isEmpty(deviceName))
        {
            return;
        }
        String deviceUuid = AppConfig.getInstance().device.getMac();
        PrefsHelper.getInstance(this.activity.getApplicationContext());
        PrefsHelper.putString("GimbalNameKey" + deviceUuid, deviceName);
        this.activity.gimbalNameText.setText(deviceName);
    }
}
