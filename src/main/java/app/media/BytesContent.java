/*
 * Wraps a byte array and returns that same array, uncopied, from toBytes().
 */
package app.media;

public final class BytesContent extends BaseParam {
    public final byte[] bytes;

    public BytesContent(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte[] toBytes() {
        return this.bytes;
    }
}
