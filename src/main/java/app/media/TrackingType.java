package app.media;

/**
 * Posted on the event bus when the camera starts following a target.
 */
public enum TrackingType {
    TRACKING
}
