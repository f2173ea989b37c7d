package app.media;

/**
 * State checks: each throws IllegalStateException when the state is not as expected.
 */
public final class StateChecks {

    public static void check(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
