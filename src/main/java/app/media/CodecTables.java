package app.media;

/**
 * Character tables of the JSON writer: upper-case hex digits (as chars and as bytes) and the escape
 * code of each ASCII char: 0 for none, a letter for its short escape, -1 for a \\u00XX escape.
 */
public final class CodecTables {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    public static final byte[] HEX_BYTES = new byte[HEX_CHARS.length];
    public static final int[] ESCAPE_CODES = new int[128];

    static {
        for (int i = 0; i < HEX_CHARS.length; i++) {
            HEX_BYTES[i] = (byte) HEX_CHARS[i];
        }
        // Control chars are written as \\u00XX, except the five with a short escape.
        for (int i = 0; i < 32; i++) {
            ESCAPE_CODES[i] = -1;
        }
        ESCAPE_CODES['"'] = '"';
        ESCAPE_CODES['\\'] = '\\';
        ESCAPE_CODES['\b'] = 'b';
        ESCAPE_CODES['\t'] = 't';
        ESCAPE_CODES['\f'] = 'f';
        ESCAPE_CODES['\n'] = 'n';
        ESCAPE_CODES['\r'] = 'r';
    }
}
