package com.velronor.gimbal_lib.activity;

import app.media.GimbalFrameParser;
import app.media.FirmwareManager;

public final class ByteDataListener implements FirmwareManager.DataCallback {
    @Override
    public final void onData(byte[] data) {
        // Every received buffer is passed to GimbalFrameParser.parseFrame unchanged.
        GimbalFrameParser.parseFrame(data);
    }
}
