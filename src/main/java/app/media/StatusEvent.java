/*
 * Event carrying a connection state and a retry flag. The one-argument constructor leaves retry
 * false.
 */
package app.media;

public final class StatusEvent {
    public boolean retry;
    public final ConnectState status;

    public StatusEvent(ConnectState status) {
        this.status = status;
    }

    public StatusEvent(ConnectState status, boolean retry) {
        this.status = status;
        this.retry = retry;
    }
}
