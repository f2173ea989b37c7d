/*
 * When clicked, picks a bundled keyboard firmware asset based on which of two application checks
 * is true, with the first check winning if both are. The asset name goes to the activity's
 * uploadFirmwareAsset; if neither check matches, the click does nothing.
 */
package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.base.MyApplication;

public final class KeyboardUpdateDialogListener implements DialogInterface.OnClickListener
{
    public final AFISettingActivity activity;

    public KeyboardUpdateDialogListener(AFISettingActivity activity)
    {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which)
    {
        String assetName;
        if (MyApplication.instance.isAsusGimbal())
        {
            assetName = "KeyboardUpdate_asus_0317(1.1.12).bin";
        }
        else if (MyApplication.instance.isAcplay())
        {
            assetName = "KeyboardUpdate_S1_20200310.bin";
        }
        else
        {
            return;
        }
        this.activity.uploadFirmwareAsset(assetName);
    }
}
