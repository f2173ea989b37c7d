package app.media;

/**
 * Argument checks and null-safe equality used by the stream operators, the HTTP classes and the
 * Kotlin-compiled collections.
 */
public final class Checks {
    private Checks() {
    }

    /** The default retry test: the retry count against the error, by equals. */
    public static final class RetryPredicate implements Pair2<Object, Object> {
        @Override
        public boolean test(Object a, Object b) {
            return objectsEqual(a, b);
        }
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

    public static <T> T notNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
