package com.velronor.gimbal_lib.activity;

import app.media.FirmwareManager;
import app.media.GimbalFrameParser;

/**
 * Passes every byte array from FirmwareManager unchanged to GimbalFrameParser.parseFrame.
 */
public final class SettingActivity$DataSender implements FirmwareManager.DataCallback {
    @Override
    public final void onData(byte data[]) {
        GimbalFrameParser.parseFrame(data);
    }
}
