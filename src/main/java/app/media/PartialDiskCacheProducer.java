/*
 * Image-pipeline step for partially fetched images. It looks up a partial cached copy under its
 * own key, and when the next producer returns the remaining byte range it joins the cached prefix
 * and the new bytes into one image. onResult starts an asynchronous disk lookup whose result a
 * PartialDiskCacheConsumer handles. startMergeConsumer wraps the downstream consumer in a
 * PartialMergeConsumer carrying the cached part, which delivers the joined image and then drops
 * the partial entry from staging and the disk cache.
 */
package app.media;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PartialDiskCacheProducer implements ResultCallback5<EncodedImage> {
    public final BufferedDiskCache cacheKeyFactory;
    public final Args fileCache;
    public final BufferFactory pooledFactory;
    public final BytesSource bytePool;
    public final ResultCallback5<EncodedImage> nextProducer;

    public PartialDiskCacheProducer(BufferedDiskCache cacheKeyFactory, Args fileCache, BufferFactory pooledFactory, BytesSource bytePool, ResultCallback5<EncodedImage> nextProducer) {
        this.cacheKeyFactory = cacheKeyFactory;
        this.fileCache = fileCache;
        this.pooledFactory = pooledFactory;
        this.bytePool = bytePool;
        this.nextProducer = nextProducer;
    }

    /**
     * Wraps consumer so downstream results are merged with startResult, then asks the next
     * producer to fetch; a null startResult makes results pass through unmerged.
     */
    public static void startMergeConsumer(PartialDiskCacheProducer producer, TaskCallback consumer, MediaItem context, StringCacheKey cacheKey, EncodedImage startResult) {
        BytesSource bytePool = producer.bytePool;
        BufferedDiskCache cacheKeyFactory = producer.cacheKeyFactory;
        BufferFactory pooledFactory = producer.pooledFactory;
        PartialMergeConsumer mergeConsumer = new PartialMergeConsumer(consumer, cacheKeyFactory, cacheKey, pooledFactory, bytePool, startResult);
        producer.nextProducer.onResult(mergeConsumer, context);
    }

    /**
     * Returns null when logging is off for requestId. Example: cached true with size 2048 gives
     * cached_value_found "true" and encodedImageSize "2048"; cached false gives only
     * cached_value_found "false".
     */
    public static Map<String, String> buildExtras(Logger3 state, String requestId, boolean cached, int encodedImageSize) {
        if (!state.isEnabled(requestId)) {
            return null;
        }
        String resultString = String.valueOf(cached);
        return cached
                ? ImmutableMaps.of("cached_value_found", resultString, "encodedImageSize", String.valueOf(encodedImageSize))
                : ImmutableMaps.of("cached_value_found", resultString);
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem context) {
        FetchRequest request = context.getParent();
        // With disk caching off for this request, the lookup is skipped and the request goes
        // straight to the next producer.
        if (!request.diskCacheEnabled) {
            nextProducer.onResult(consumer, context);
            return;
        }
        context.getState().logInfo(context.getId(), "PartialDiskCacheProducer");
        // The extra query parameter gives the partial copy a cache key distinct from the full
        // image at the same URI.
        Uri uri = request.uri.buildUpon().appendQueryParameter("fresco_partial", "true").build();
        StringCacheKey cacheKey = fileCache.getEncodedCacheKey(uri);

        // The same flag goes to the disk lookup and to the StopSignal set on the context, linking
        // the request's cancellation to the pending lookup.
        AtomicBoolean isCancelled = new AtomicBoolean(false);
        FutureTask2 diskLookupFuture = cacheKeyFactory.get(cacheKey, isCancelled);
        String id = context.getId();
        Logger3 state = context.getState();
        PartialDiskCacheConsumer cacheConsumer = new PartialDiskCacheConsumer(this, state, id, consumer, context, cacheKey);
        // The lookup result is handled asynchronously by PartialDiskCacheConsumer, which receives
        // this producer, the consumer, the context and the key.
        diskLookupFuture.continueWith(cacheConsumer);
        context.setListener(new StopSignal(isCancelled));
    }

    /**
     * Downstream consumer that prepends the cached prefix existingImage to a final ranged result;
     * after a merge attempt it closes existingImage.
     */
    public static final class PartialMergeConsumer extends ProgressListenerAdapter<EncodedImage, EncodedImage> {
        public final BufferedDiskCache cacheKeyFactory;
        public final CacheKey2 cacheKey;
        public final BufferFactory pooledFactory;
        public final BytesSource bytePool;
        public final EncodedImage existingImage;

        public PartialMergeConsumer(TaskCallback<EncodedImage> nextConsumer, BufferedDiskCache cacheKeyFactory, StringCacheKey cacheKey, BufferFactory pooledFactory, BytesSource bytePool, EncodedImage existingImage) {
            super(nextConsumer);
            this.cacheKeyFactory = cacheKeyFactory;
            this.cacheKey = cacheKey;
            this.pooledFactory = pooledFactory;
            this.bytePool = bytePool;
            this.existingImage = existingImage;
        }

        @Override
        public final void onNewResult(int status, Object newResultObj) {
            EncodedImage newResult = (EncodedImage) newResultObj;
            // Intermediate results are dropped; only final statuses are merged or forwarded.
            if (ListenerBase.isIntermediate(status)) {
                return;
            }
            CacheKey2 cacheKey = this.cacheKey;
            BufferedDiskCache cacheKeyFactory = this.cacheKeyFactory;
            TaskCallback<EncodedImage> consumer = this.listener;

            EncodedImage startImage = this.existingImage;
            // Without a cached prefix, or when the new result has no byte range, the result is
            // treated as complete and forwarded unchanged.
            if (startImage == null || newResult.bytesRange == null) {
                // It is written to the disk cache only when the status has flag 8 and is the last
                // result.
                if (ListenerBase.hasFlag(status, 8) && ListenerBase.isLast(status)) {
                    cacheKeyFactory.put(cacheKey, newResult);
                }
                consumer.onSuccess(status, newResult);
                return;
            }

            try {
                // On success the merged stream is published with status 1; on IOException the
                // consumer gets onFailure instead.
                PooledByteBufferOutputStream mergedImage = mergeImages(startImage, newResult);
                publishMerged(mergedImage);
            } catch (IOException e) {
                if (LogUtil.logger.isLoggable(6)) {
                    LogSettings.log(6, "PartialDiskCacheProducer", "Error while merging image data", e);
                }
                consumer.onFailure(e);
            } finally {
                // Both images are closed whether or not merging succeeded.
                newResult.close();
                startImage.close();
            }

            // The getClass calls throw NullPointerException for a null cache or key before the
            // partial entry is removed from the staging area.
            cacheKeyFactory.getClass();
            cacheKey.getClass();
            cacheKeyFactory.stagingArea.remove(cacheKey);

            // Disk removal of the partial entry is scheduled on the write executor even when
            // merging failed; a scheduling failure is logged and turned into a failed future.
            CacheCleanupTask cleanupTask = new CacheCleanupTask(cacheKeyFactory, cacheKey);
            try {
                FutureTask2.call(cleanupTask, cacheKeyFactory.writeExecutor);
            } catch (Exception e) {
                LogUtil.logWarnThrowable(e, "Failed to schedule disk-cache remove for %s", cacheKey.toKeyString());
                FutureTask2.forError(e);
            }
        }

        /**
         * Copies exactly maxBytes from startStream using one 16384-byte buffer borrowed from
         * bytePool. A 0-byte read loops again and a negative read ends the copy early; the buffer
         * returns to the pool in finally even if a read throws.
         */
        public final void copyStream(InputStream startStream, PooledByteBufferOutputStream outputStream, int maxBytes) throws IOException {
            BytesSource bytePool = this.bytePool;
            byte[] buffer = bytePool.get(16384);
            int bytesLeft = maxBytes;
            try {
                while (bytesLeft > 0) {
                    int bytesRead = startStream.read(buffer, 0, Math.min(16384, bytesLeft));
                    if (bytesRead < 0) {
                        break;
                    } else if (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        bytesLeft -= bytesRead;
                    }
                }
            } finally {
                bytePool.release(buffer);
            }
            // Example: maxBytes 1000 with a stream ending after 600 bytes leaves bytesLeft 400,
            // and the IOException reports both numbers.
            if (bytesLeft > 0) {
                throw new IOException(ConfigurableHelper.joinMixed("Failed to read ", " bytes - finished ", " short", maxBytes, bytesLeft));
            }
        }

        /**
         * Turns the stream's chunks into an EncodedImage, parses its metadata and delivers it as
         * status 1. The image, the reference and the stream are closed afterwards even if delivery
         * throws.
         */
        public final void publishMerged(PooledByteBufferOutputStream outputStream) {
            ResourceReference merged = ResourceReference.wrapCloseable(((PooledChunkOutputStream) outputStream).toChunkRef());
            EncodedImage defaultResult = null;
            try {
                defaultResult = new EncodedImage(merged);
                defaultResult.parseMetaData();
                listener.onSuccess(1, defaultResult);
            } finally {
                EncodedImage.closeSafely(defaultResult);
                ResourceReference.closeSafely(merged);
                outputStream.close();
            }
        }

        public final PooledByteBufferOutputStream mergeImages(EncodedImage startImage, EncodedImage resultImage) throws IOException {
            // The merged size is the new bytes plus the prefix length bytesRange.min: a 500-byte
            // result starting at 1000 gives 1500. Only the first min bytes of startImage are
            // copied, even if it holds more.
            int totalLength = resultImage.getSize() + resultImage.bytesRange.min;
            PooledChunkOutputStream mergedStream = pooledFactory.newOutputStream(totalLength);
            int lengthToCopy = resultImage.bytesRange.min;
            try {
                copyStream(startImage.getInputStream(), mergedStream, lengthToCopy);
                copyStream(resultImage.getInputStream(), mergedStream, resultImage.getSize());
            } catch (IOException e) {
                mergedStream.close();
                throw e;
            }
            return mergedStream;
        }
    }
}
