package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The timeouts of one connection's operations: 17 enabling notifications, 49 a write, 97 an MTU
 * request. Each message carries the waiting callback, which then hears a TimeoutError.
 */
public final class GattHandler extends Handler {

    public GattHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                ((BleCallback) msg.obj).onFailure(new TimeoutError());
                break;
            case 49:
                ((PacketHandler) msg.obj).handleMessage(new TimeoutError());
                break;
            case 97:
                ((PlaybackStateListener) msg.obj).onItemSelected(new TimeoutError());
                break;
            default:
                break;
        }
    }
}
