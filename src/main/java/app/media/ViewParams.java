package app.media;

import org.apache.commons.math3.complex.Quaternion;

/**
 * Plain holder of a timestamp, the device's fused orientation and a float array.
 */
public final class ViewParams {
    public long timestamp;
    public Quaternion device;
    public float[] values;
}
