package app.media;

import java.nio.charset.StandardCharsets;

/**
 * Byte patterns for recognising image headers.
 */
public final class Bytes {
    public static byte[] asciiBytes(String value) {
        return value.getBytes(StandardCharsets.US_ASCII);
    }

    public static boolean startsWith(byte[] buffer, byte[] prefix) {
        return WebpHeaders.matchBytePattern(buffer, 0, prefix);
    }
}
