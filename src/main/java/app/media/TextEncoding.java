package app.media;

/**
 * The encodings EncodingDetector tells apart in a byte stream: Java charset name, byte order and
 * bits per code unit.
 */
public enum TextEncoding {
    UTF8("UTF-8", false, 8),
    UTF16_BE("UTF-16BE", true, 16),
    UTF16_LE("UTF-16LE", false, 16),
    UTF32_BE("UTF-32BE", true, 32),
    UTF32_LE("UTF-32LE", false, 32);

    public final String javaName;
    public final boolean bigEndian;
    public final int bits;

    TextEncoding(String javaName, boolean bigEndian, int bits) {
        this.javaName = javaName;
        this.bigEndian = bigEndian;
        this.bits = bits;
    }

    public String getJavaName() {
        return javaName;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }

    public int bits() {
        return bits;
    }
}
