package app.media;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;

import java.util.HashMap;
import java.util.UUID;

/**
 * 一个设备的 GATT 连接。Connecting discovers the services 500 ms after the link comes up and
 * reports success once they are known; the callbacks run on the main looper.
 */
public final class BleConnection {
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BleDevice bleDevice;
    public BluetoothGatt gatt;
    public BleGattCallback callback;
    public final RequestRegistry requests = new RequestRegistry();
    public final HashMap<String, BleCallback> notifyCallbacks = new HashMap<>();
    public PlaybackStateListener mtuCallback;
    public final GattHandler handler = new GattHandler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean connected;
    public boolean activeDisconnect;

    public BleConnection(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public final synchronized BluetoothGatt connect(BleGattCallback callback) {
        this.callback = callback;
        activeDisconnect = false;
        callback.onStartConnect();
        BleHub hub = BleHub.Holder.INSTANCE;
        gatt = bleDevice.mDevice.connectGatt(hub.context, false, coreCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            hub.deviceController.removeConnection(this);
            callback.onConnectFail(bleDevice, new ErrorCodeException("GATT connect exception occurred!"));
        } else {
            mainHandler.postDelayed(connectTimeout, hub.connectTimeout);
        }
        return gatt;
    }

    private final Runnable connectTimeout = () -> fail(new TimeoutError());

    private void fail(ApiError error) {
        mainHandler.removeCallbacks(connectTimeout);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        BleHub.Holder.INSTANCE.deviceController.removeConnection(this);
        callback.onConnectFail(bleDevice, error);
    }

    public final GattWriter newWriter() {
        GattWriter writer = new GattWriter();
        writer.gatt = gatt;
        writer.handler = handler;
        writer.requests = requests;
        return writer;
    }

    /**
     * Turns notifications on: the local flag, then the client configuration descriptor. The
     * callback hears onConnected once the descriptor is written.
     */
    public final void enableNotify(String serviceUuid, String notifyUuid, BleCallback callback) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(notifyUuid));
        if (characteristic == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            callback.onFailure(new ErrorCodeException("this characteristic not support notify!"));
            return;
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onFailure(new ErrorCodeException("gatt setCharacteristicNotification fail"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        synchronized (this) {
            callback.key = notifyUuid;
            callback.handler = handler;
            notifyCallbacks.put(notifyUuid, callback);
        }
        if (descriptor == null) {
            mainHandler.post(callback::onConnected);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        handler.sendMessageDelayed(handler.obtainMessage(17, callback), BleHub.Holder.INSTANCE.operateTimeout);
        if (!gatt.writeDescriptor(descriptor)) {
            handler.removeMessages(17);
            callback.onFailure(new ErrorCodeException("gatt writeDescriptor fail"));
        }
    }

    public final synchronized void disconnect() {
        activeDisconnect = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public final BluetoothGattCallback coreCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mainHandler.postDelayed(() -> {
                    if (!g.discoverServices()) {
                        fail(new ErrorCodeException("GATT discover services exception occurred!"));
                    }
                }, 500L);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mainHandler.post(() -> {
                    if (!connected) {
                        fail(new ApiError(101, "Gatt Exception Occurred! status " + status));
                        return;
                    }
                    connected = false;
                    g.close();
                    BleHub.Holder.INSTANCE.deviceController.removeConnection(BleConnection.this);
                    handler.removeCallbacksAndMessages(null);
                    callback.onDisconnect(activeDisconnect, bleDevice);
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new ApiError(101, "Gatt Exception Occurred! status " + status));
                    return;
                }
                mainHandler.removeCallbacks(connectTimeout);
                connected = true;
                BleHub.Holder.INSTANCE.deviceController.addConnection(BleConnection.this);
                callback.onConnectSuccess(bleDevice, g);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleCallback notify;
            synchronized (BleConnection.this) {
                notify = notifyCallbacks.get(characteristic.getUuid().toString());
            }
            if (notify != null) {
                byte[] value = characteristic.getValue().clone();
                mainHandler.post(() -> notify.onDataReceived(value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BleCallback notify;
            synchronized (BleConnection.this) {
                notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid().toString());
            }
            if (notify != null) {
                handler.removeMessages(17);
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notify.onConnected();
                    } else {
                        notify.onFailure(new ApiError(101, "Gatt Exception Occurred! status " + status));
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            PacketHandler write;
            synchronized (requests) {
                write = requests.pendingCallbacks.remove(characteristic.getUuid().toString());
            }
            if (write != null) {
                handler.removeMessages(49, write);
                byte[] value = characteristic.getValue();
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        write.handleData(value);
                    } else {
                        write.handleMessage(new ApiError(101, "Gatt Exception Occurred! status " + status));
                    }
                });
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            PlaybackStateListener mtuListener;
            synchronized (BleConnection.this) {
                mtuListener = mtuCallback;
            }
            if (mtuListener != null) {
                handler.removeMessages(97);
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mtuListener.onStateChanged(mtu);
                    } else {
                        mtuListener.onItemSelected(new ApiError(101, "Gatt Exception Occurred! status " + status));
                    }
                });
            }
        }
    };
}
