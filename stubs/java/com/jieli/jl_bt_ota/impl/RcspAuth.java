// Stand-in for the JieLi OTA library's device authentication (com.jieli.jl_bt_ota.impl.RcspAuth): its key lives in the vendor's native code, which isn't here, so no device passes; the check stays in force.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;

public class RcspAuth {
    /** Starts the challenge with the device: without the key it can't be started, so false. */
    public boolean startAuth(BluetoothDevice device) {
        return false;
    }

    /** The device's answer to a challenge: with no challenge out, it proves nothing. */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
    }

    public void stopAuth(BluetoothDevice device, boolean notify) {
    }
}
