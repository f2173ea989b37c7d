/*
 * Holder for one sample: its index, timestamp and float value.
 */
package app.media;

public final class SensorSample {
    public int index;
    public long timestamp;
    public float value;
}
