package app.media;

import java.util.ArrayList;

/**
 * The connection-lost check: a connection whose last pong is older than one and a half intervals
 * is closed, the others are pinged.
 */
public final class TaskRunnable2 implements Runnable {
    public final WebSocketClientBase client;

    public TaskRunnable2(WebSocketClientBase client) {
        this.client = client;
    }

    @Override
    public void run() {
        long minimumPongTime = (long) (System.nanoTime() - this.client.pongTimeoutNanos * 1.5);
        for (Object connection : new ArrayList<>(this.client.getConnections())) {
            WebSocketClientBase.sendPingOrDisconnect(this.client, (ProtocolMarker) connection, minimumPongTime);
        }
    }
}
