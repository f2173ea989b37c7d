package app.media;

import java.math.BigDecimal;

/**
 * Parses the numbers TextBuffer holds as chars (Jackson's NumberInput), given as start, array and
 * length.
 */
public final class NumberParser {
    /** The value of len decimal digits from buf[off]; the caller has already taken off any sign. */
    public static int parseInt(int off, char[] buf, int len) {
        int num = 0;
        for (int i = off; i < off + len; i++) {
            num = num * 10 + (buf[i] - '0');
        }
        return num;
    }

    public static BigDecimal parseBigDecimal(int off, char[] buf, int len) {
        return new BigDecimal(buf, off, len);
    }
}
