/*
 * Mutable holder that exposes a single byte array as a public field.
 */
package app.media;

public final class ByteHolder {
    public byte[] data;
}
