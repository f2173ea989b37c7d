/*
 * Turns GATT events from bluetoothGattCallback into app broadcasts for connection, service
 * discovery, remote command bytes and sensor readings. A connect starts service discovery. A
 * disconnect schedules a ReconnectTask five seconds later on one daemon Timer, which onDestroy
 * cancels. handleCharacteristic decodes both notifications and successful reads, and caches
 * temperature and depth on the service so that a sensor broadcast goes out only when a value
 * changes.
 */
package com.aldetro.photo.bluetooth.remotecontrol;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import app.media.BleUuids2;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {

    public static final String ACTION_GATT_CONNECTED = "com.aldetro.photo.Remotecontrol.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.aldetro.photo.Remotecontrol.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.aldetro.photo.Remotecontrol.ACTION_GATT_SERVICES_DISCOVERED";

    public static final String EXTRA_DATA = "com.aldetro.photo.Remotecontrol.EXTRA_DATA";
    public static final String ACTION_COMMAND = "com.aldetro.photo.Remotecontrol.COMMAND";
    public static final String ACTI_ON_SENSOR = "com.aldetro.photo.Remotecontrol.SENSOR";
    public static final String TEMPERATURE = "com.aldetro.photo.Remotecontrol.TEMPERATURE";
    public static final String DEPTH = "com.aldetro.photo.Remotecontrol.DEPTH";

    /**
     * Alias for BluetoothGatt.GATT_SUCCESS, checked in the discovery and read callbacks before
     * they broadcast.
     */
    public static final int STATUS_OK = BluetoothGatt.GATT_SUCCESS;

    /**
     * Returned by onBind; LocalBinder declares no members, so the binder only gives a connection.
     */
    public final LocalBinder binder = new LocalBinder();
    private final Map<UUID, BluetoothGattCharacteristic> mapGattCharacteristic = new HashMap<>();
    /**
     * Used as a FIFO: onDescriptorWrite removes the head entry once per descriptor write callback.
     */
    public final ArrayList<BluetoothGattCharacteristic> pendingWrites = new ArrayList<>();
    /**
     * Created lazily on the first disconnect. It runs as a daemon thread because of Timer(true),
     * and it is cancelled and nulled in onDestroy.
     */
    private Timer reconnectTimer;
    //温度
    public double temperature = -1;
    //水深
    public double depth = -1;

    public BluetoothLeService() {
    }

    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                // The discovery result arrives later in onServicesDiscovered, which sends
                // ACTION_GATT_SERVICES_DISCOVERED only on success.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));

                // Later disconnects reuse the same Timer, so repeated drops add tasks to one
                // thread instead of creating new timers.
                if (reconnectTimer == null) {
                    reconnectTimer = new Timer(true);
                }
                // Each disconnect schedules ReconnectTask on the shared Timer, to run once 5000 ms later.
                reconnectTimer.schedule(new ReconnectTask(this), 5000); // 启动一个定时器，5秒后执行
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            // Without this check, remove(0) on an empty list would throw
            // IndexOutOfBoundsException.
            if (!pendingWrites.isEmpty()) {
                final BluetoothGattCharacteristic characteristic = pendingWrites.remove(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            // A failed discovery sends no broadcast, so listeners are left waiting.
            if (status == STATUS_OK) {
                sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications take the same decoding path as reads, so listeners cannot tell the two
            // sources apart.
            handleCharacteristic(BluetoothLeService.this, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // Reads that fail are dropped silently.
            if (status == STATUS_OK)
                handleCharacteristic(BluetoothLeService.this, characteristic);
        }
    };

    /**
     * Chooses a decoding by the characteristic UUID. BleUuids2.CHARACTERISTIC_UUID carries a
     * one-byte command. A characteristic whose UUID equals BleUuids2.SERVICE_UUID carries two
     * 16-bit sensor values. Any other UUID is ignored.
     */
    public static void handleCharacteristic(BluetoothLeService paramBleService, BluetoothGattCharacteristic paramBluetoothGattCharacteristic) {


        if (BleUuids2.CHARACTERISTIC_UUID.equals(paramBluetoothGattCharacteristic.getUuid())) {

            int code = -1;
            // Reads byte 0 as an unsigned 8-bit value. Only 16, 32, 48, 64, 80 and 97 are accepted
            // and kept as they are. For example, byte 48 broadcasts ACTION_COMMAND with EXTRA_DATA
            // 48, while byte 17 leaves code at -1 and sends nothing.
            switch (paramBluetoothGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)) {
                case 16:
                    code = 16;
                    break;
                case 32:
                    code = 32;
                    break;
                case 48:
                    code = 48;
                    break;
                case 64:
                    code = 64;
                    break;
                case 80:
                    code = 80;
                    break;
                case 97:
                    code = 97;
                    break;
            }
            if (code > -1) {
                final Intent svc = new Intent(BluetoothLeService.ACTION_COMMAND);
                svc.putExtra(BluetoothLeService.EXTRA_DATA, code);
                paramBleService.sendBroadcast(svc);
            }
        } else if (paramBluetoothGattCharacteristic.getUuid().equals(BleUuids2.SERVICE_UUID)) {
            // Bytes 2–3 hold an unsigned little-endian 16-bit value in tenths, so a raw 253
            // becomes 25.3.
            double temperature = ((double) ((int) paramBluetoothGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2))) / 10.0;
            // Bytes 0–1 hold depth, also in tenths, so a raw 15 becomes 1.5.
            double depth = ((double) ((int) paramBluetoothGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0))) / 10.0;
            // Decoded values are never negative, so the -1 starting values make the first reading
            // always broadcast; after that, only a change in either value sends ACTI_ON_SENSOR.
            if (temperature != paramBleService.temperature || depth != paramBleService.depth) {
                paramBleService.depth = depth;
                paramBleService.temperature = temperature;
                final Intent svc = new Intent(BluetoothLeService.ACTI_ON_SENSOR);
                svc.putExtra(BluetoothLeService.TEMPERATURE, temperature);
                svc.putExtra(BluetoothLeService.DEPTH, depth);
                paramBleService.sendBroadcast(svc);
            }
        }


    }

    @Override
    public final IBinder onBind(Intent intent){
        return this.binder;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any reconnect tasks still pending. Nulling the field lets a later
        // disconnect callback create a fresh Timer instead of scheduling on a cancelled one, which
        // would throw IllegalStateException.
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        super.onDestroy();
    }

    public final class LocalBinder extends Binder {

    }


}
