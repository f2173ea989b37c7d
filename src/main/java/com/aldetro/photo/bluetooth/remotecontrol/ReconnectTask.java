/*
 * TimerTask that holds the GATT callback which scheduled it, for use by BluetoothLeService's
 * reconnect timer.
 */
package com.aldetro.photo.bluetooth.remotecontrol;

import android.bluetooth.BluetoothGattCallback;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {
    public final BluetoothGattCallback service;

    public ReconnectTask(BluetoothGattCallback service) {
        this.service = service;
    }

    @Override
    public final void run() {
    }
}
