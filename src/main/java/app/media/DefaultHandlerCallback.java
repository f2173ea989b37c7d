package app.media;

import android.os.Message;

/**
 * The callback of a HandlerBridge2 made without one: its thread only runs what is posted to it, and messages sent
 * to it do nothing.
 */
public final class DefaultHandlerCallback extends EmptyListener {
    public final HandlerBridge2 owner;

    public DefaultHandlerCallback(HandlerBridge2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
