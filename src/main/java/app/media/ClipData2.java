package app.media;

/**
 * A clip's span on a clip bar or track, in pixels: start and end, and the limits (leftLimit, rightLimit) that
 * dragging its ends may not pass.
 */
public final class ClipData2 {
    public int start;
    public int end;
    public int leftLimit;
    public int rightLimit;
}
