package app.media;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

/**
 * Holds the BLE OTA implementation and passes received auth data to it, either directly or through
 * a worker thread.
 */
public final class BluetoothOtaManager {
    public static final int defaultState = 0;
    public ProviderWrapper otaParams;
    public byte[] authData;
    public byte[] firmwareData;
    public final OtaStateListener listener = new OtaStateListener(this);
    public final BleOtaImpl bleOta;
    public final BleConnector callback;

    static {
        // Reads the UART service's UUIDs (initialising BleUuids); the values are not used here
        UUID writeUuid = BleUuids.rxCharUuid;
        UUID notifyUuid = BleUuids.txCharUuid;
        UUID serviceUuid = BleUuids.uartServiceUuid;
    }

    public BluetoothOtaManager(Context context, BleConnector callback) {
        bleOta = new BleOtaImpl(context);
        this.callback = callback;
    }


    /**
     * Does nothing when the device or the data is null.
     */
    public final void handleRecvAuthData(BluetoothDevice device, byte[] data) {
        com.jieli.jl_bt_ota.impl.OooO00o ota = bleOta;
        if (device != null && data != null) {
            BluetoothUtils.describeDevice(device);
            ByteUtils.toHexString(data.length, data);
            // When isAuthPassed(device) is false, the data is handled right away on the calling thread.
            if (!ota.isAuthPassed(device)) {
                ota.rcspAuth.handleAuthData(device, data);
            } else {
                // An authenticated device's bytes go to the RCSP data thread
                DataInfo authMessage = new DataInfo();
                authMessage.type = 1;
                authMessage.recvData = data;
                OtaDataManager worker = OtaDataManager.getInstance((OtaAdapter) ota);
                // The worker thread is started on first use.
                if (worker.workThread == null) {
                    worker.startThreads();
                }
                OtaDataManager.WorkThread thread = worker.workThread;
                if (thread.handler == null) {
                    // The handler is created lazily on the worker thread's looper, so messages are
                    // processed on that thread.
                    thread.handler = new Handler(thread.getLooper(), thread);
                }
                Message message = thread.handler.obtainMessage();
                // Message what 2 carries a DataInfo of type 1 (received bytes).
                message.what = 2;
                message.obj = authMessage;
                thread.handler.sendMessage(message);
            }
        }
    }

    public final class BleOtaImpl extends com.jieli.jl_bt_ota.impl.OooO00o {
        public BleOtaImpl(Context context) {
            super(context);
            // Auth is enabled, reconnect is off, and the MTU is 20. The config is stored in
            // config before the constructor returns.
            BluetoothOtaConfig cfg = new BluetoothOtaConfig();
            cfg.priority = 0;
            cfg.isUseReconnect = false;
            cfg.isUseAuthDevice = true;
            cfg.mtu = 20;
            cfg.isVerbose = false;
            cfg.isUseJlServer = false;
            config = cfg;
        }

        public final BluetoothDevice getConnectedDevice() {
            return BluetoothOtaManager.this.callback.bleDevice.device;
        }
    }

}
