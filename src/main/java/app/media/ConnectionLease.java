package app.media;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A pending request for a pooled connection: wait for it, or give it up.
 */
public interface ConnectionLease {
    Channel awaitConnection(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, ProcessingException;

    boolean cancel2();
}
