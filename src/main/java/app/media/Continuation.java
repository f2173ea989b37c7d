package app.media;

/**
 * Interface representing a continuation after a suspension point that returns
 * value of type `T`.
 */
public interface Continuation<T> {

    /**
     * Returns the context this continuation is associated with.
     */
    CoroutineContext getContext();

    /**
     * Resumes execution with the given result.
     */
    void resumeWith(Object result);
}
