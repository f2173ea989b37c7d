package app.media;

import android.os.Message;

/**
 * Handles messages; onTarget is called with its SoftHandler when that is torn down (HandlerPool.unregister).
 */
public interface MessageCallback {

    void handleMessage(Message msg);

    void onTarget(SoftHandler target);
}
