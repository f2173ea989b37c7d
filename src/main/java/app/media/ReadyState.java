package app.media;

/**
 * The states of a WebSocket connection, in the order it passes through them.
 */
public enum ReadyState {
    NOT_YET_CONNECTED, OPEN, CLOSING, CLOSED
}
