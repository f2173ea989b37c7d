package app.media;

/**
 * Null and value checks.
 */
public final class Checks {
    private Checks() {
    }

    /** The default retry test: the retry count against the error, by equals. */
    public static final class RetryPredicate implements Pair2<Object, Object> {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int verifyPositive(int value, String paramName) {
        if (value <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + value);
        }
        return value;
    }
}
