package app.media;

/**
 * Plain holder of a timestamp, a device and a float array.
 */
public final class ViewParams {
    public long timestamp;
    public Device device;
    public float[] values;
}
