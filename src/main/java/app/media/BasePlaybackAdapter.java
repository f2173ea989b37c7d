package app.media;

import android.os.Handler;

/**
 * Base of the BLE operation callbacks: the key the pending operation is registered under and the
 * handler that holds its timeout.
 */
public abstract class BasePlaybackAdapter {
    public String key;
    public Handler handler;
}
