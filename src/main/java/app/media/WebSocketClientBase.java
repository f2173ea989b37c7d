/*
 * Forms the base of a WebSocket client, holding ping scheduling state, a shared lock and socket
 * option flags. Subclasses supply sending, receiving, connecting and close handling. The static
 * sendPingOrDisconnect either closes a connection whose last pong is older than a given time or
 * sends it the owner's ping frame.
 */
package app.media;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class WebSocketClientBase {
    public final Logger logger = LoggerFactory.getLogger(WebSocketClientBase.class);
    public PingRequest pingFrame;
    public ScheduledExecutorService pingExecutor;
    /**
     * A 60-second limit, kept in nanoseconds to match lastPongNanos.
     */
    public final long pongTimeoutNanos = TimeUnit.SECONDS.toNanos(60L);

    public ScheduledFuture pingFuture;
    public final Object lock = new Object();

    public boolean reuseAddress;
    public boolean tcpNoDelay;


    /**
     * timeoutThresholdNanos is a point in time, and a connection whose last pong is earlier counts
     * as lost. Markers that are not WebSocketImpl are ignored.
     */
    public static void sendPingOrDisconnect(WebSocketClientBase s, ProtocolMarker protocolMarker, long timeoutThresholdNanos) {
        // Forces a NullPointerException at once if s is null.
        s.getClass();
        if (protocolMarker instanceof WebSocketImpl) {
            WebSocketImpl webSocketImpl = (WebSocketImpl) protocolMarker;
            if (webSocketImpl.lastPongNanos < timeoutThresholdNanos) {
                s.logger.trace("Closing connection due to no pong received: {}", webSocketImpl);
                // 1006 is the WebSocket abnormal-closure code. The final false is passed through
                // to WebSocketImpl.close.
                webSocketImpl.close(1006, "The connection was closed because the other endpoint did not respond with a pong in time. For more information check: https://github.com/TooTallNate/Java-WebSocket/wiki/Lost-connection-detection", false);
            } else if (webSocketImpl.readyState == ReadyState.OPEN) {
                WebSocketClientBase owner = webSocketImpl.owner;
                // The ping frame is created once on the connection's owner, not on s, and then
                // reused for every later ping.
                if (owner.pingFrame == null) {
                    owner.pingFrame = new PingRequest();
                }
                PingRequest pingFrame = owner.pingFrame;
                if (pingFrame == null) {
                    throw new NullPointerException("onPreparePing(WebSocket) returned null. PingFrame to sent can't be null.");
                }
                webSocketImpl.sendFrame(pingFrame);
            } else {
                s.logger.trace("Trying to ping a non open connection: {}", webSocketImpl);
            }
        }
    }


    public abstract void sendFrame(ServerHandshakeData handshake);

    public abstract List getConnections();


    public abstract void receive(ByteBuffer byteBuffer);

    public abstract void connect();

    public abstract void onConnectionClosed();
}
