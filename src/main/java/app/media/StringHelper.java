package app.media;

/**
 * String joins the decompiled callers name; each returns the parts in the order they are joined.
 */
public final class StringHelper {

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * The value comes first and the prefix second: concat(5, "size: ") gives "size: 5".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String appendAndClose(StringBuilder sb, String value, char close) {
        return sb.append(value).append(close).toString();
    }
}
