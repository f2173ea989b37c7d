package app.media;

/**
 * Callbacks a screen registers for its activity (CameraActivity's ActivityListener).
 */
public final class ActivityCallbacks {

    public interface Listener {
    }
}
