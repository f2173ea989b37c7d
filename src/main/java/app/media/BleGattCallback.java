/*
 * Extends the platform GATT callback with abstract connection-lifecycle hooks for a BleDevice:
 * start, success with its BluetoothGatt, failure with an ApiError, and disconnect flagged as
 * active or not.
 */
package app.media;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.BleDevice;

@TargetApi(18)
public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onConnectFail(BleDevice bleDevice, ApiError apiError);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt);

    public abstract void onDisconnect(boolean isActive, BleDevice bleDevice);

    public abstract void onStartConnect();
}
