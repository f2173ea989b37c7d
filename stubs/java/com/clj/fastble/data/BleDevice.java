// Stand-in for FastBle's com.clj.fastble.data.BleDevice: a scanned Bluetooth device with its scan record.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * One device seen by a scan. The callers read the device under the library's own field name
 * (mDevice), a shorter one (device) and its obfuscated one (OooO); all three hold the same device.
 */
public class BleDevice {
    public final BluetoothDevice mDevice;
    public final BluetoothDevice device;
    public final BluetoothDevice OooO;
    /** the scan record */
    public final byte[] OooOO0;
    /** the signal strength */
    public final int OooOO0O;
    public final long timestamp;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.mDevice = device;
        this.device = device;
        this.OooO = device;
        this.OooOO0 = scanRecord;
        this.OooOO0O = rssi;
        this.timestamp = timestamp;
    }

    public String getName() {
        return mDevice != null ? mDevice.getName() : null;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    /** the name, as getName() */
    public final String OooO0o0() {
        return getName();
    }

    /** the address, as getMac() */
    public final String OooO0O0() {
        return getMac();
    }
}
