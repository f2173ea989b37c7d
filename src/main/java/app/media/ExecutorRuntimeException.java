package app.media;

/**
 * Indicates an exception was thrown by an Executor
 */
public final class ExecutorRuntimeException extends RuntimeException {

    /**
     * Wraps a checked exception so it can travel unchecked, keeping it as the cause.
     */
    public ExecutorRuntimeException(Exception rootCause) {
        super("An exception was thrown by an Executor", rootCause);
    }
}
