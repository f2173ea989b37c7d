package com.aldetro.activity;

import android.os.Handler;
import android.os.Message;

import app.media.DeviceModel;

/**
 * Requests a status packet from the gimbal for every message it receives.
 */
public final class HeartbeatHandler extends Handler {
    /**
     * Ignores msg.what: every message sends one request with command -124, the status case
     * MessageHandler handles.
     */
    @Override
    public final void handleMessage(Message msg) {
        DeviceModel.sendPacket2(3, (byte) -124);
        super.handleMessage(msg);
    }
}
