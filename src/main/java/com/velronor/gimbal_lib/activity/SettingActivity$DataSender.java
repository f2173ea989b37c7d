package com.velronor.gimbal_lib.activity;

import app.media.FirmwareManager;
import app.media.DeviceProtocol;

/**
 * Passes every byte array from FirmwareManager unchanged to DeviceProtocol.dispatchMessage.
 */
public final class SettingActivity$DataSender implements FirmwareManager.DataCallback {
    @Override
    public final void onData(byte data[]) {
        DeviceProtocol.dispatchMessage(data);
    }
}
