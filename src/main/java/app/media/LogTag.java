package app.media;

/**
 * Log tags of the classes that log under their own name.
 */
public final class LogTag {

    /** The tag for a class's simple name. */
    public static String create(String name) {
        return name;
    }
}
