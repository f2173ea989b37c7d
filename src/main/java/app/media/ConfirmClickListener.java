/*
 * On click, sends a packet through DeviceModel, marks charging on in SettingActivity's static
 * state, shows the on image, dismisses the charging dialog and sets rockerSent.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.SettingActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class ConfirmClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View view) {
        DeviceModel.sendPacket3(-127,(byte)150,1);
        SettingActivity.chargingOn = true;
        SettingActivity.chargingButton.setImageResource(R.drawable.btn_on);
        SettingActivity.chargingDialog.dismiss();
        SettingActivity.rockerSent = true;
    }
}
