package app.media;

/**
 * The result a continuation resumes with: the value itself, or a failure made by
 * Preconditions.createFailure; it is passed unboxed.
 */
public final class CoroutineResult {
    private CoroutineResult() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }
}
