/*
 * Runs a continuation against a future and settles the task held by the dispatch handler: a
 * returned value becomes its result, a CancellationException cancels it, and any other exception
 * is passed to setError.
 */
package app.media;

import java.util.concurrent.CancellationException;

/**
 * Runs a continuation and completes the target task with its result.
 */
public final class CallableTask implements Runnable {
    public final DispatchHandler taskSource;
    public final Continuation2 callable;
    public final FutureTask2 future;

    public CallableTask(DispatchHandler taskSource, Continuation2 callable, FutureTask2 future) {
        this.taskSource = taskSource;
        this.callable = callable;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            Object result = callable.continueWith(future);
            if (!((FutureTask2) taskSource.target).trySetResult(result)) {
                // This is thrown inside the try, so the catch-all below hands it to setError
                // instead of letting it escape run.
                throw new IllegalStateException("Cannot set the result of a completed task.");
            }
        } catch (CancellationException e) {
            if (!((FutureTask2) taskSource.target).tryCancel()) {
                throw new IllegalStateException("Cannot cancel a completed task.");
            }
        } catch (Exception e) {
            taskSource.setError(e);
        }
    }
}
