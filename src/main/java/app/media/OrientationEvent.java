package app.media;

/**
 * The screen's orientation in quarter turns, posted on the event bus whenever the snapped device
 * rotation changes; the camera's views turn their contents by getRotation().
 */
public enum OrientationEvent {
    ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int rotation;

    OrientationEvent(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /** The event for a rotation in degrees (0, 90, 180 or 270); any other value gives null. */
    public static OrientationEvent findByRotation(int rotation) {
        for (OrientationEvent e : values()) {
            if (e.rotation == rotation) {
                return e;
            }
        }
        return null;
    }
}
