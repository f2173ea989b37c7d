package app.media;

/**
 * Size of the frames a screen recording is decoded from.
 */
public final class DecodeSource {
    public int width;
    public int height;
}
