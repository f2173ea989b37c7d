/*
 * Mutable holder that pairs a byte array with count, size and completion fields.
 */
package app.media;

public final class ByteChunk
{
    public int count, size;

    public boolean complete;

    public byte[] data;

    public ByteChunk() {
    }
}
