package app.media;

/**
 * Whether the gimbal is connected (ConnectionManager.state; posted to the camera screens).
 */
public enum ConnectionState {
    CONNECT,
    DISCONNECT
}
