package com.velronor.gimbal_lib.activity;

import app.media.DeviceProtocol;
import app.media.FirmwareManager;

public final class ByteDataListener implements FirmwareManager.DataCallback {
    @Override
    public final void onData(byte[] data) {
        // Every received buffer is passed to DeviceProtocol.dispatchMessage unchanged.
        DeviceProtocol.dispatchMessage(data);
    }
}
