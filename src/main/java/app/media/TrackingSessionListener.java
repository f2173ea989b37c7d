package app.media;

/**
 * Has no members of its own; JumpController passes it to each new session as listener.
 */
public final class TrackingSessionListener implements Marker23 {
}
