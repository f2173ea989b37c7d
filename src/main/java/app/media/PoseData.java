package app.media;

/**
 * The gimbal's attitude in degrees, as its pose reports carry it.
 */
public final class PoseData {
    public float roll;
    public float pitch;
    public float yaw;
}
