/*
 * Wraps a caller-supplied byte array as a parameter whose serialized form is that array, shown in
 * hex by toString.
 */
package app.media;

public final class CustomParam extends BaseParam {
    public final byte[] data;

    public CustomParam(byte[] data) {
        this.data = data;
    }

    @Override
    public final byte[] toBytes() {
        byte[] bArr = this.data;
        // Returns the held array itself, not a copy; null becomes an empty array.
        return bArr == null ? new byte[0] : bArr;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomParam{data=");
        byte[] bArr = this.data;
        return StringHelper.appendAndClose(sb, bArr == null ? "null" : ByteUtils.toHexString(bArr.length, bArr), '}');
    }
}
