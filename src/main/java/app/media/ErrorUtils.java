package app.media;

/**
 * Rethrows a throwable unchecked: runtime exceptions and errors as they are, anything else wrapped
 * in a RuntimeException. Declared to return one so callers can write {@code throw propagate(e)}.
 */
public final class ErrorUtils {
    public static RuntimeException propagate(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
