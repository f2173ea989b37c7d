/*
 * Marks a continuation as cancelled, supplying a default cancellation cause and a resumed flag
 * that can be changed atomically.
 */
package app.media;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ContinuationCancelled extends ContinuationBase {
        /**
         * Updates _resumed in place, so no separate atomic object is needed per instance.
         */
        public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancelled.class, "_resumed");

        // Accessed through resumedUpdater, which looks it up by name
        private volatile int _resumed = 0;

        public ContinuationCancelled(
                Continuation<?> continuation,
                Throwable cause,
                boolean handleCancellationExceptionOnly
        )
        {
            // A null cause becomes a CancellationException whose message names the cancelled
            // continuation.
            super(handleCancellationExceptionOnly,
                cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause);
        }
    }
