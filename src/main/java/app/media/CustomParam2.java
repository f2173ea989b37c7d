/*
 * Carries a raw byte payload whose toString passes it, with length 0 when it is null, to
 * ByteUtils.toHexString.
 */
package app.media;

public final class CustomParam2 extends CommonResponse {

    public byte[] data;

    @Override
    public String toString() {
        return "CustomParam{" +
                "data=" + ByteUtils.toHexString(data == null ? 0 : data.length, data) +
                '}';
    }
}
