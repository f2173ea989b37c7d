package app.media;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The handlers of the message callbacks: register gives a callback a SoftHandler on a looper, getHandler finds it
 * again, unregister forgets it, has the callback release what it holds (onTarget, on the handler's thread) and ends
 * the looper.
 */
public final class HandlerPool {
    private static final HandlerPool INSTANCE = new HandlerPool();

    private final HashMap<MessageCallback, SoftHandler> handlers = new HashMap<>();

    public static HandlerPool getInstance() {
        return INSTANCE;
    }

    public static HandlerPool getDefault() {
        return INSTANCE;
    }

    public void register(Looper looper, MessageCallback callback) {
        SoftHandler handler = new SoftHandler(looper);
        handler.target = new SoftReference<>(callback);
        synchronized (handlers) {
            handlers.put(callback, handler);
        }
    }

    /** The callback's handler, or null when it isn't registered. */
    public Handler getHandler(MessageCallback callback) {
        synchronized (handlers) {
            return handlers.get(callback);
        }
    }

    public Handler obtainHandler(MessageCallback callback) {
        return getHandler(callback);
    }

    public void unregister(MessageCallback callback) {
        SoftHandler handler;
        synchronized (handlers) {
            handler = handlers.remove(callback);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            final SoftHandler target = handler;
            handler.post(() -> callback.onTarget(target));
            if (handler.getLooper() != Looper.getMainLooper()) {
                handler.getLooper().quitSafely();
            }
        }
    }

    public void detachHandler(MessageCallback callback) {
        unregister(callback);
    }
}
