package app.media;

/**
 * Shared error instances handed to subscribers as the error of a source that has nothing else to
 * report.
 */
public final class Errors {
    public static final NullPointerException NULL_POINTER_ERROR = new NullPointerException("The supplied value is null");
}
