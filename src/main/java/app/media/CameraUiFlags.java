package app.media;

/**
 * Set by the Aldetro camera screen when it builds its controls.
 */
public final class CameraUiFlags {
    public static boolean aldetroMode;
}
