package app.media;

/**
 * The axis an AFI gimbal names by number in its update replies: 1 yaw, 2 pitch, 3 roll.
 */
public enum GimbalAxis {
    Yaw(1), Pitch(2), Roll(3);

    private final int value;

    GimbalAxis(int value) {
        this.value = value;
    }

    public static GimbalAxis forValue(int value) {
        for (GimbalAxis axis : values()) {
            if (axis.value == value) {
                return axis;
            }
        }
        throw new IllegalArgumentException("no axis " + value);
    }
}
