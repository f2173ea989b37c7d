/*
 * Reacts to BLE link events for an OTA connection held in a shared AppConfig. On connect it may
 * raise the MTU, then schedules message 2 on the connection's handler. On failure it resets the
 * connection flags, tears the link down, and either retries or posts a ConnectFail event. Incoming
 * bytes go to the connection's command sender.
 */
package app.media;

import android.os.Handler;

import com.clj.fastble.data.BleDevice;
import com.aldetro.photo.base.MyApplication;

import java.util.Objects;

public final class OtaGattCallback extends BleCallback {
    public final AppConfig connection;

    public OtaGattCallback(AppConfig connection) {
        this.connection = connection;
    }

    @Override // app.media.BleCallback
    public final void onConnected() {
        AppConfig connection = this.connection;
        int chipType = MyApplication.instance.dataStore.getChipType();
        // Only chip types 1 and 2 negotiate the MTU; the message 2 step below runs for every chip
        // type.
        if (chipType == 1 || chipType == 2) {
            final BleDevice bleDevice = connection.device;
            connection.scanRunning = false;
            BleHub bleHub = BleHub.Holder.INSTANCE;
            StateChangeCallback callback = new StateChangeCallback(connection);
            BleConnection link = bleHub.deviceController.getBleConnection(bleDevice);
            // When there is no live link for the device, the callback gets the error and no MTU
            // request is sent.
            if (link == null) {
                callback.onItemSelected(new ErrorCodeException("This device is not connected!"));
            } else {
                GattWriter connector = link.newWriter();
                // Clears any leftover timeout so a stale message 97 cannot fail this new request.
                connector.handler.removeMessages(97);
                callback.handler = connector.handler;
                BleConnection target = link;
                synchronized (target) {
                    target.mtuCallback = callback;
                }
                Handler handler = connector.handler;
                // message 97 fails the MTU request if no reply arrives before the timeout
                handler.sendMessageDelayed(handler.obtainMessage(97, callback), bleHub.operateTimeout);
                // A false return means the request was never queued, so the pending timeout is
                // cancelled and the failure is reported at once.
                if (!connector.gatt.requestMtu(185)) {
                    connector.handler.removeMessages(97);
                    callback.onItemSelected(new ErrorCodeException("gatt requestMtu fail"));
                }
            }
        }
        String str2 = connection.TAG;
        connection.handler.sendEmptyMessageDelayed(2, 500L);
    }

    @Override // app.media.BleCallback
    public final void onFailure(ApiError error) {
        AppConfig connection = this.connection;
        String str = connection.TAG;
        Objects.toString(error);
        connection.scanFlag = false;
        connection.connecting = false;
        connection.disconnectGatt();
        connection.disconnect();
        if (connection.reconnecting) {
            // The flag is cleared before the retry, so unless something sets it again, a second
            // failure posts ConnectFail instead of retrying.
            connection.reconnecting = false;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            connection.connectOta(connection.device);
        } else {
            EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectFail));
        }
    }

    @Override // app.media.BleCallback
    public final void onDataReceived(byte[] value) {
        AppConfig connection = this.connection;
        try {
            // Raw packets are handled one at a time for each callback; any exception is printed
            // and that data is dropped.
            synchronized (this) {
                connection.commandSender.handleRawData(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
