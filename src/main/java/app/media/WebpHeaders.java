package app.media;

/**
 * The RIFF/WEBP container header and its chunk tags (VP8, VP8L, VP8X at offset 12).
 */
public final class WebpHeaders {
    public static final byte[] riffTag = Bytes.asciiBytes("RIFF");
    public static final byte[] webpTag = Bytes.asciiBytes("WEBP");
    public static final byte[] vp8Tag = Bytes.asciiBytes("VP8 ");
    public static final byte[] vp8lTag = Bytes.asciiBytes("VP8L");
    public static final byte[] vp8xTag = Bytes.asciiBytes("VP8X");

    /** "RIFF" at 0 and "WEBP" at 8, in at least 20 significant bytes. */
    public static boolean isWebpHeader(int length, byte[] header) {
        return length >= 20 && matchBytePattern(header, 0, riffTag) && matchBytePattern(header, 8, webpTag);
    }

    public static boolean matchBytePattern(byte[] buffer, int offset, byte[] pattern) {
        if (pattern.length + offset > buffer.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (buffer[i + offset] != pattern[i]) {
                return false;
            }
        }
        return true;
    }
}
