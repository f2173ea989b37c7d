/*
 * Holds a byte array allocated once at the requested size, plus an enabled flag that starts true.
 */
package app.media;

public final class ByteBufferHolder {

    public final byte[] buffer;
    public boolean enabled = true;
    public ByteBufferHolder(int bufferSize) {
        buffer = new byte[bufferSize];
    }
}
