package app.media;

/**
 * Holds an error together with two associated values.
 */
public final class ErrorBundle {

    /** The throwable. */
    public final Throwable error;
    /** The first value. */
    public final Object first;
    /** The second value. */
    public final Object second;
    /**
     * Constructs an ErrorBundle instance with the error and both values.
     * @param error the error
     * @param expected the first value
     * @param actual the second value
     */
    public ErrorBundle(Throwable error, Object expected, Object actual) {
        // The arguments named expected and actual are stored as first and second.
        this.error = error;
        this.first = expected;
        this.second = actual;
    }

}
