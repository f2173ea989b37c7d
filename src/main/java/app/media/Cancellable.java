/*
 * Job handle that can also report the exception describing its cancellation.
 */
package app.media;

import java.util.concurrent.CancellationException;

public interface Cancellable extends JobHandle {
    CancellationException getCancellation();
}
