/*
 * Plain mutable holder for an angle, a count and a timestamp, with no behaviour of its own.
 */
package app.media;

public final class PositionData {

    public float angle;
    public int count;
    public long timestamp;

}
