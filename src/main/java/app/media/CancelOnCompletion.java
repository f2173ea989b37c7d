/*
 * Cancels a waiting continuation when the job it is attached to completes. invoke casts its
 * argument and forwards it to handle, which ignores that cause and takes the job's cancellation
 * exception instead.
 */
package app.media;

import kotlin.Unit;

import java.util.concurrent.CancellationException;

public final class CancelOnCompletion extends CompletionNode {
        public final CancellableWaiter<?> continuation;

        public CancelOnCompletion(CancellableWaiter<?> continuation) {
            this.continuation = continuation;
        }

        @Override
        public final void handle(Throwable cause) {
            ParentJob job = getJob();
            CancellableWaiter<?> continuation = this.continuation;
            CancellationException cancellation = job.getCancellationException();
            // A reusable continuation may postpone the cancellation instead of being cancelled now
            if (!continuation.isReusable() || !((ReusableDelegate) continuation.delegate).postponeCancellation(cancellation)) {
                continuation.cancel(cancellation);
                // A non-reusable continuation also disposes its parent handle and swaps in
                // NoOpHandle, so a later dispose call has nothing left to release.
                if (!continuation.isReusable()) {
                    Handle parentHandle = continuation.parentHandle;
                    if (parentHandle != null) {
                        parentHandle.dispose();
                        continuation.parentHandle = NoOpHandle.INSTANCE;
                    }
                }
            }
        }

        @Override
        public final Object invoke(Object cause) {
            handle((Throwable) cause);
            return Unit.INSTANCE;
        }
    }
