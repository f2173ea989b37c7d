package app.media;

/**
 * Response to the 231 command: its first byte, unsigned, or -1 when none came.
 */
public final class ShortMessageResponse extends CommonResponse {
    public int value;
}
