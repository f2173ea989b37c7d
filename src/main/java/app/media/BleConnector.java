/*
 * Holds shared Bluetooth LE constants and per-connection state. The static UUIDs are fixed when
 * the class loads. The public mutable fields for context, listener, handler, GATT objects and
 * device are read and assigned directly by other code, because the class has no methods.
 */
package app.media;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import com.clj.fastble.data.BleDevice;

import java.util.List;
import java.util.UUID;

public final class BleConnector implements Marker21 {
    public static final UUID SERVICE_UUID;
    public static final UUID TX_CHARACTERISTIC_UUID;
    public static final UUID RX_CHARACTERISTIC_UUID;
    public static final UUID WRITE_UUID;
    public static final UUID NOTIFY_UUID;

    static {
        // The first three UUIDs are copied from BleUuids, so this class cannot load unless
        // BleUuids initializes.
        SERVICE_UUID = BleUuids.uartServiceUuid;
        TX_CHARACTERISTIC_UUID = BleUuids.txCharUuid;
        RX_CHARACTERISTIC_UUID = BleUuids.rxCharUuid;
        WRITE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9b");
        NOTIFY_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9b");
        // Parsed, but the result is not kept
        UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9b");
    }

    public Context context;
    public BleCallback listener;
    public Handler handler;
    public BluetoothGatt bluetoothGatt;
    public BluetoothGattCharacteristic characteristic;
    public List<BluetoothGattCharacteristic> characteristics;
    public BleDevice bleDevice;
    public BluetoothOtaManager gattCallback;


    /**
     * An empty callback type that declares no methods.
     */
    public interface BleCallback{

    }
}
