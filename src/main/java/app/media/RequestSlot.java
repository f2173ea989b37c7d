/*
 * Mutable holder that pairs a start and end index with a location and a state.
 */
package app.media;

public final class RequestSlot {
    public int endIndex;
    public int startIndex;
    public DetectionResult2 location;
    public RecognitionCommand state;
}
