package app.media;

import android.os.Looper;

/**
 * A screen's UI handler: registers the callback with HandlerPool on the main looper, where the
 * screen's messages are handled; the screen unregisters callback when it is destroyed.
 */
public final class IdProviderClient {
    public final Object callback;
    /** A value held for its owner, such as the toast CameraSession shows again (ToastRunnable2). */
    public Object value;

    public IdProviderClient(MessageCallback callback) {
        this.callback = callback;
        HandlerPool.getInstance().register(Looper.getMainLooper(), callback);
    }
}
