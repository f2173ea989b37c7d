package app.media;

/** Display orientation that ByteStringUtils.createDefaultTextureBuffer reads. */
public final class DisplaySettings {
    /** Whether the display is rotated by 90 degrees. */
    public static boolean rotated;
}
