/*
 * Asynchronous result that reports progress, error, cancellation and completion, and accepts
 * listeners paired with an Executor.
 */
package app.media;

import java.util.concurrent.Executor;

public interface ProgressFuture<T> {
    void addListener(TaskListener<T> taskListener, Executor executor);

    boolean close();

    Throwable getError();

    float getProgress();

    T getResult();

    boolean isCancelled();

    boolean isDone();
}
