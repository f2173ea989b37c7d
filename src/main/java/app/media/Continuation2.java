/*
 * Callback that receives a finished FutureTask2 and returns a value derived from it.
 */
package app.media;

public interface Continuation2<TTaskResult, TContinuationResult> {
    TContinuationResult continueWith(FutureTask2<TTaskResult> task);
}
