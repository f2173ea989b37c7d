package app.media;

/**
 * 字节转十六进制文本：C0FFEE 或（spaced）C0 FF EE。
 */
public final class BufferWriter {

    public static String writeBuffer(byte[] data, boolean spaced) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (spaced && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }
}
