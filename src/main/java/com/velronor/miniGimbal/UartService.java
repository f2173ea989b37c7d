/*
 * Bluetooth LE service whose binder is a bare LocalBinder and whose GATT callback turns connection
 * changes, completed service discovery and characteristic reads or notifications into local
 * broadcasts. Connecting sends a connected broadcast and then starts discovery; disconnecting
 * clears the shared scanFlag in AppConfig before broadcasting. Characteristic data goes through
 * broadcastUpdate, which sends the data-available action for every characteristic but attaches the
 * bytes only when the UUID equals txCharUuid.
 */
package com.velronor.miniGimbal;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

import app.media.BleUuids;
import app.media.AppConfig;

public class UartService extends Service implements BleUuids {

    public static final int NO_FLAGS = 0x00;

    /**
     * Action strings for LocalBroadcastManager; receivers must register with the same manager and
     * these exact strings, since local broadcasts never leave the app process.
     */
    private static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    public final LocalBinder mBinder;

    public UartService() {
        new LinkedList<>();
        new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                                int newState) {
                String intentAction;

                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        intentAction = ACTION_GATT_CONNECTED;
                        LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(new Intent(intentAction));
                        // Attempts to discover services after successful connection.
                        gatt.discoverServices();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        intentAction = ACTION_GATT_DISCONNECTED;
                        // scanFlag is cleared before the broadcast, so any receiver reacting to
                        // the disconnect already sees it false.
                        AppConfig.getInstance().scanFlag = false;
                        LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(new Intent(intentAction));
                        break;
                    default:
                        break;
                }
            }

            @Override
            // New services discovered
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Only success is broadcast; any other status is printed to standard output and
                // nothing is sent, so listeners waiting for discovery hear nothing.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LocalBroadcastManager.getInstance(UartService.this).sendBroadcast(new Intent(ACTION_SERVICES_DISCOVERED));
                } else {
                    System.out.println("onServicesDiscovered received: " + status);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt,
                                             BluetoothGattCharacteristic characteristic,
                                             int status) {
                // Failed reads are dropped silently; only successful ones reach broadcastUpdate.
                if (status == BluetoothGatt.GATT_SUCCESS)
                    UartService.broadcastUpdate(UartService.this, characteristic);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                // Notifications carry no status, so every change is forwarded.
                UartService.broadcastUpdate(UartService.this, characteristic);

            }
        };
        mBinder = new LocalBinder();
        new ArrayList<>();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return mBinder;
    }

    public final class LocalBinder extends Binder {
    }

    /**
     * Every call sends ACTION_DATA_AVAILABLE; EXTRA_DATA holds the characteristic's byte value
     * only when its UUID equals txCharUuid, so for any other characteristic receivers get the
     * action with no extra.
     */
    public static void broadcastUpdate(final UartService service,
                                       final BluetoothGattCharacteristic ch) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);

        UUID uuid = ch.getUuid();

        if (txCharUuid.equals(uuid))
            intent.putExtra(EXTRA_DATA, ch.getValue());

        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

}
