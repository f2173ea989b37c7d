package app.media;

/**
 * Where the authentication of a target or proxy stands.
 */
public enum AuthProgress {
    UNCHALLENGED, CHALLENGED, HANDSHAKE, FAILURE, SUCCESS
}
