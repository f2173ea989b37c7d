package app.media;

/**
 * The interceptor that decides on which thread or threads a coroutine runs.
 */
public abstract class CoroutineDispatcher implements ContinuationInterceptor {

    /** A view of this dispatcher that runs at most parallelism blocks at once. */
    public abstract CoroutineDispatcher limitedParallelism(int parallelism);
}
