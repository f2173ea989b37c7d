/*
 * Callback that receives a timestamp together with a coroutine continuation.
 */
package app.media;

import kotlinx.coroutines.CancellableContinuationImpl;

public interface TimedResultListener {

    void onResult(long timestamp, CancellableContinuationImpl result);
}
