// Stand-in for FastBle's com.clj.fastble.data.BleDevice: a scanned Bluetooth device with its scan record.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device seen by a scan. The callers read the device under the library's own field name
 * (mDevice), a shorter one (device) and its obfuscated one (OooO); all three hold the same device.
 */
public class BleDevice implements Parcelable {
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

    /** the address, as getMac() */
    public String getAddress() {
        return getMac();
    }

    /** the name, as getName() */
    public final String OooO0o0() {
        return getName();
    }

    /** the address, as getMac() */
    public final String OooO0O0() {
        return getMac();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeInt(OooOO0O);
        dest.writeByteArray(OooOO0);
        dest.writeLong(timestamp);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in.readParcelable(BluetoothDevice.class.getClassLoader()), in.readInt(), in.createByteArray(), in.readLong());
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
