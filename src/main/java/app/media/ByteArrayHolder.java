package app.media;

/**
 * Mutable holder for a byte array.
 */
public final class ByteArrayHolder {
    /**
     * Starts null; callers assign and read the array directly.
     */
    public byte[] data;
}
