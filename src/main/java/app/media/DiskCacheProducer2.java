/*
 * Serves encoded images from one of two disk caches as one step in a producer chain. When the
 * request has the disk cache turned off, the request level decides the outcome. Either the request
 * ends at once with a null result, or it passes unchanged to the next producer. Otherwise the step
 * logs, builds a cache key from the request URI and picks a cache by the request's cache choice.
 * It then starts an asynchronous lookup and attaches a DiskCacheProducer continuation that gets
 * the listener, request id, consumer and request. A shared AtomicBoolean ties that lookup to the
 * StopSignal registered as the request's listener.
 */
package app.media;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DiskCacheProducer2 implements ResultCallback5<EncodedImage> {

    public final BufferedDiskCache defaultCache;
    public final BufferedDiskCache smallImageCache;
    public final Args cacheKeyFactory;
    public final ResultCallback5<EncodedImage> nextProducer;

    public DiskCacheProducer2(BufferedDiskCache defaultDiskCache, BufferedDiskCache smallImageDiskCache, Args cacheKeyFactory, ForwardingHandler inputProducer) {
        this.defaultCache = defaultDiskCache;
        this.smallImageCache = smallImageDiskCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.nextProducer = inputProducer;
    }

    /**
     * Returns null when the listener is not enabled for this request id. On a hit, the map also
     * holds the size: hit=true with size 2048 gives cached_value_found=true and
     * encodedImageSize=2048. On a miss the map holds only cached_value_found=false.
     */
    public static Map<String, String> buildExtraMap(Logger3 producerListener, String requestId, boolean hit, int encodedSize) {
        if (!producerListener.isEnabled(requestId)) {
            return null;
        }
        boolean hitFlag = hit;
        String hitStr = String.valueOf(hitFlag);
        if (hitFlag) {
            return ImmutableMaps.of(
                    "cached_value_found", hitStr,
                    "encodedImageSize", String.valueOf(encodedSize)
            );
        }
        return ImmutableMaps.of("cached_value_found", hitStr);
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem fetchRequest) {
        FetchRequest imageRequest = fetchRequest.getParent();
        if (!imageRequest.diskCacheEnabled) {
            FetchRequest.RequestLevel requestLevel = fetchRequest.getType();
            FetchRequest.RequestLevel diskFetchLevel = FetchRequest.RequestLevel.DISK_CACHE;
            // Levels whose value is at or above DISK_CACHE end here with status 1 and a null
            // image. Lower levels skip this cache and go straight to nextProducer.
            if (requestLevel.getValue() >= diskFetchLevel.getValue()) {
                consumer.onSuccess(1, null);
                return;
            } else {
                nextProducer.onResult(consumer, fetchRequest);
                return;
            }
        }
        fetchRequest.getState().logInfo(fetchRequest.getId(), "DiskCacheProducer");
        StringCacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(imageRequest.uri);
        // SMALL selects the small-image cache; any other choice uses the default cache.
        BufferedDiskCache cache = imageRequest.cacheChoice == FetchRequest.CacheChoice.SMALL
                ? smallImageCache
                : defaultCache;
        // The same flag goes to the lookup and to the StopSignal, so cancelling the request can
        // reach the running lookup.
        AtomicBoolean isCancelled = new AtomicBoolean(false);
        FutureTask2 taskResult = cache.get(cacheKey, isCancelled);
        String requestId = fetchRequest.getId();
        Logger3 producerListener = fetchRequest.getState();
        DiskCacheProducer continuation = new DiskCacheProducer(this, producerListener, requestId, consumer, fetchRequest);
        // The continuation is attached before the cancel listener is set on the request.
        taskResult.continueWith(continuation);
        StopSignal cancelAction = new StopSignal(isCancelled);
        fetchRequest.setListener(cancelAction);
    }
}
