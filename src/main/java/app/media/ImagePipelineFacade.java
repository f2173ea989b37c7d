/*
 * Builds image fetch tasks: each fetchDecodedImage call takes a fresh id, merges the request's own
 * logger with the shared listener set, picks the request level and whether intermediate results
 * are expected, and wraps them in a RequestTask handed to a ResultTask2. An exception while
 * building is turned into an already-failed SettableResult instead of being thrown.
 */
package app.media;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

public final class ImagePipelineFacade {

    static {
        new CancellationException("Prefetching is not enabled");
    }
    /**
     * Shared across calls; getAndIncrement keeps ids unique per instance even with concurrent
     * callers, starting at 0.
     */
    public final AtomicLong idCounter = new AtomicLong();
    public final UriSourceFactory scheduler;
    public final ListenerSet requestListener;
    public final MemoryCache<CacheKey2, CloseableImage> cache;
    public final Args cacheKeyFactory;

    public ImagePipelineFacade(
            UriSourceFactory sourceFactory,
            Set set,
            TrueSupplier product,
            MemoryCache bitmapMemoryCache,
            Args keyFactory,
            ValueSupplier suppressBitmapPrefetching
    ) {
        this.scheduler = sourceFactory;
        // Wraps the given set in one ListenerSet that every request shares.
        this.requestListener = new ListenerSet(set);
        this.cache = bitmapMemoryCache;
        this.cacheKeyFactory = keyFactory;
    }

    public final BaseTask3 fetchDecodedImage(
            ResultCallback5 imageEventEmitter,
            FetchRequest request,
            FetchRequest.RequestLevel lowestLevel,
            Object callerContext
    ) {
        Logger3 requestLogger = request.requestLogger;
        ListenerSet listener = requestListener;
        // When the request has its own logger, a new ListenerSet combining the shared set and that
        // logger is used for this request only; the shared field is not changed.
        if (requestLogger != null) {
            Logger3[] loggers = {listener, requestLogger};
            listener = new ListenerSet(loggers);
        }

        // Any exception from computing the level, id or task below lands in the catch.
        try {
            // static call made through a typed null reference
            FetchRequest.RequestLevel level = FetchRequest.RequestLevel.getMax(request.cacheStrategy, lowestLevel);

            // Ids are decimal strings of the counter: the first call gets "0", the next "1".
            String id = String.valueOf(this.idCounter.getAndIncrement());

            boolean intermediateExpected;
            // Progressive requests always expect intermediate results; non-progressive ones expect
            // them only when isHttpUri rejects the uri, so a non-progressive HTTP uri gives false.
            if (request.progressiveEnabled) {
                intermediateExpected = true;
            } else {
                intermediateExpected = !UriUtils.isHttpUri(request.uri);
            }
            Priority priority = request.requestPriority;
            RequestTask context = new RequestTask(request, id, listener, callerContext, level, false, intermediateExpected, priority);
            return new ResultTask2<>(imageEventEmitter, context, listener);

        } catch (Exception e) {
            // Failure is reported through the returned result rather than thrown, so callers
            // handle both outcomes through the task.
            SettableResult settableFuture = new SettableResult<>();
            settableFuture.setFailure(e);
            return settableFuture;
        }
    }

}
