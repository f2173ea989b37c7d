/*
 * Handles BLE callbacks for the AppConfig that owns it. Incoming packets go one of two ways,
 * depending on the application-wide networkReady flag: they are parsed right away by
 * CommandDispatcher, or they are wrapped in a ByteArrayHolder and posted on the default EventBus.
 * On connect it marks the singleton for bonded reconnect, posts a successful StatusEvent and, if a
 * listener is registered, hands it to a new thread. On failure it closes the secondary GATT
 * connection.
 */
package app.media;

import com.aldetro.photo.base.MyApplication;

import java.util.Objects;

public final class ConnectionListener extends BleCallback {
    public final AppConfig owner;

    public ConnectionListener(AppConfig bleManager) {
        super();
        this.owner = bleManager;
    }

    @Override
    public final void onDataReceived(byte[] value) {
        try {
            // Synchronizing on this listener means packets are handled or posted one at a time.
            // Any exception is printed rather than thrown back into the BLE callback thread.
            synchronized (this) {
                // While networkReady is false, packets are parsed on this thread; once it is true,
                // they go to EventBus subscribers instead.
                if (!MyApplication.networkReady) {
                    AppConfig manager = this.owner;
                    manager.commandSender.getClass();
                    CommandDispatcher.processPacket(value);
                } else {
                    EventBus bus = EventBus.getDefault();
                    ByteArrayHolder holder = new ByteArrayHolder();
                    holder.data = value;
                    bus.post(holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(ApiError error) {
        AppConfig targetActivity = this.owner;
        String str = targetActivity.TAG;
        Objects.toString(error);
        targetActivity.closeSecondaryGatt();
    }

    @Override
    public final void onConnected() {
        AppConfig manager = this.owner;
        CommandDispatcher dispatcher = manager.commandSender;
        dispatcher.getClass();
        // This sets the flag on the AppConfig singleton, which need not be the owner held here.
        AppConfig.getInstance().bondedReconnect = true;
        // Posted with retry set to true.
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSuccess, true));
        CommandDispatcher.ConnectionListener callback = dispatcher.connectionListener;
        if (callback != null) {
            // The registered listener is cast to ListenerHolder, so any other implementation fails
            // here with ClassCastException, outside the try below. The work runs on a new thread
            // so the BLE callback returns at once.
            ListenerHolder handler = (ListenerHolder) callback;
            try {
                new Thread(new DispatchRunnable4(handler, 24)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
