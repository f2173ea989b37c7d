/*
 * Declares callbacks that report a Bluetooth device's status, a device connecting, and changes in
 * scan state.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

public interface BluetoothCallback {
    void onDeviceStatus(BluetoothDevice device, int status);
    void onDeviceConnected(BluetoothDevice device);
    void onScanStateChanged(boolean connected);
}
