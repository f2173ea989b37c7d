package app.media;

/**
 * Joins text and numbers into one string (as compiled string concatenation does).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** prefix, n, suffix: concat(3, "The ", "th element is null") gives "The 3th element is null". */
    public static String concat(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** join(1080, "size ", "x", 1920) gives "size 1080x1920". */
    public static String join(int first, String prefix, String separator, int second) {
        return prefix + first + separator + second;
    }

    /** Appends i and then c to sb, and returns all of sb. */
    public static String appendIntChar(StringBuilder sb, int i, char c) {
        return sb.append(i).append(c).toString();
    }
}
