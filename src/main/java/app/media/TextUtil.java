package app.media;

/**
 * Text joining helpers.
 */
public final class TextUtil {

    /** prefix, the number, suffix: joinNumber(3, "[bit=", "]") is "[bit=3]". */
    public static String joinNumber(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}
