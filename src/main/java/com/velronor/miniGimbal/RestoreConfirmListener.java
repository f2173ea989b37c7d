/*
 * Confirms a restore: sets restoreRequested so confirmExit will prompt, sends command byte 76,
 * then closes settingDialog.
 */
package com.velronor.miniGimbal;

import android.view.View;

import app.media.DeviceModel;

public final class RestoreConfirmListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        SettingActivity.restoreRequested = true;
        DeviceModel.sendPacket2(0, (byte) 76);
        SettingActivity.settingDialog.dismiss();
    }
}
