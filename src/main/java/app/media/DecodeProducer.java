/*
 * Decodes encoded images for a request by wrapping the caller's consumer and handing the wrapper
 * to inputProducer. onResult picks the wrapper from the request URI. HTTP URIs get
 * QualityConsumer, which uses a JPEG marker scanner and the progressive config to pass only scans
 * that advance far enough; other URIs get PassThroughConsumer, which drops intermediate results.
 * Each consumer filters incoming results with shouldProcess and gives accepted ones to a
 * Scheduler3 whose job is a DecodeConsumer run on executor. finish and fail run closeJob, which
 * marks the consumer finished once and closes any pending image.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class DecodeProducer implements ResultCallback5<ResourceReference<CloseableImage>> {
    public final BytesSource cache;
    public final Executor executor;
    public final ResultCallback5<EncodedImage> inputProducer;
    public final ProducerFactory cacheKeyFactory;
    public final SequenceProvider progressiveConfig;
    public final boolean isPrefetch;
    public final boolean allowsProgressive;

    /**
     * Producer which decodes images.
     */
    public DecodeProducer(final BytesSource buffer,
                          final Executor executor,
                          final ProducerFactory imageFactory,
                          final SequenceCalculator closeableStaticBitmapFactory,
                          final boolean allowsProgressive,
                          final ResultCallback5<EncodedImage> inputProducer) {
        // getClass on a null argument throws NullPointerException, so each required dependency is
        // checked before it is stored.
        buffer.getClass();
        cache = buffer;
        executor.getClass();
        this.executor = executor;
        imageFactory.getClass();
        cacheKeyFactory = imageFactory;
        closeableStaticBitmapFactory.getClass();
        progressiveConfig = closeableStaticBitmapFactory;
        // Fixed at false for every producer built with this constructor.
        isPrefetch = false;
        this.allowsProgressive = allowsProgressive;
        inputProducer.getClass();
        this.inputProducer = inputProducer;
    }

    @Override
    public final void onResult(TaskCallback<ResourceReference<CloseableImage>> consumer, MediaItem context) {
        BaseConsumer imageDecodeConsumer;
        Uri uriValue = context.getParent().uri;
        // Only HTTP URIs get scan tracking, with a new JpegMarkerScanner over cache for each
        // request.
        if(!UriUtils.isHttpUri(uriValue)) {
            imageDecodeConsumer = new PassThroughConsumer(consumer, context);
        }else{
            JpegMarkerScanner outputStream = new JpegMarkerScanner(cache);
            imageDecodeConsumer = new QualityConsumer(consumer, context, outputStream,(SequenceCalculator)progressiveConfig);
        }
        inputProducer.onResult(imageDecodeConsumer,context);
    }

    /**
     * Shared base that filters results through shouldProcess, schedules decodes and closes the job
     * once on finish or fail; subclasses choose the filtering, scan number and image info.
     */
    public abstract class BaseConsumer
        extends ProgressListenerAdapter<EncodedImage, ResourceReference<CloseableImage>> {
        public final DecodeProducer producer = DecodeProducer.this;
        public final MediaItem producerContext;
        public final Logger3 requestListener;
        public final CacheKey3 imageDecodeOptions;
        public boolean isFinished;
        public final Scheduler3 jobScheduler;

        public BaseConsumer(final TaskCallback callback, final MediaItem context) {
            super(callback);
            producerContext = context;
            Logger3 listener = context.getState();
            requestListener = listener;
            imageDecodeOptions = context.getParent().decodeOptions;
            isFinished = false;
            // The scheduler's job is a DecodeConsumer bound to this consumer and run on the
            // producer's executor; the listener set on context also wraps this consumer.
            DecodeConsumer diskCacheConsumer = new DecodeConsumer(this, context);
            // Throws NullPointerException when the request carries no decode options.
            imageDecodeOptions.getClass();
            jobScheduler = new Scheduler3(executor, diskCacheConsumer);
            context.setListener(new ResultCallback6(this));
        }

        @Override
        public final void onProgress(float progress) {
            // Scales progress to at most 0.99 so that only closeJob reports 1.0; e.g. 0.5 is
            // passed on as 0.495.
            super.onProgress(0.99f * progress);
        }

        @Override
        public final void onComplete() {
            finish();
        }

        @Override
        public final void onError(Throwable t) {
            fail(t);
        }

        @Override
        public final void onNewResult(int status, Object object) {
            final EncodedImage newResult = (EncodedImage) object;
            final boolean statusIsLast = ListenerBase.isLast(status);
            // A final result has to carry a valid image; otherwise the request fails instead of
            // being scheduled.
            if (statusIsLast && !EncodedImage.isValid(newResult)) {
                fail(new NoStackTraceException("Encoded image is not valid."));
                return;
            }

            if (!shouldProcess(newResult, status)) {
                return;
            }

            final boolean isPlaceholder = ListenerBase.hasFlag(status, 4);

            // A non-final result is scheduled only while the context is active, unless flag 4 is
            // set.
            if (statusIsLast || isPlaceholder || producerContext.isActive()) {
                jobScheduler.schedule();
            }
        }

        public abstract boolean shouldProcess(EncodedImage newResult, int status);

        public abstract int getScanNumber(EncodedImage encodedImage);

        public abstract Flag createImageInfo();

        public final ImmutableMaps createExtraMap(
            final CloseableImage image,
            final long decodeStartTime,
            final Flag info,
            final boolean isPrefetch,
            final String encodedImageOrigin,
            final String encodedImageSize,
            final String imagePipelineLevel)
        {
            // Returns null without building the map when the listener is not enabled for this
            // request id.
            if (!requestListener.isEnabled(producerContext.getId())) {
                return null;
            }
            String decodeTime = String.valueOf(decodeStartTime);
            // info has to be a DecodeConfig, or this cast throws ClassCastException.
            String hasGoodQuality = String.valueOf(((DecodeConfig) info).cacheable);
            String prefetch = String.valueOf(isPrefetch);
            if(image instanceof RefCountedBitmap) {
                RefCountedBitmap closeableStaticBitmap = (RefCountedBitmap) image;
                Bitmap underlyingBitmap = closeableStaticBitmap.bitmap;
                // Width and height are joined with no separator; e.g. 640 and 480 give "640480".
                String bitmapSize = underlyingBitmap.getWidth()+""+underlyingBitmap.getHeight();
                // Static bitmaps get eight entries including bitmapSize, other images the same
                // seven without it; requestedImageSize is always "unknown".
                HashMap<String, String> map = new HashMap<>(8);
                map.put("bitmapSize", bitmapSize);
                map.put("queueTime", decodeTime);
                map.put("hasGoodQuality", hasGoodQuality);
                map.put("isFinal", prefetch);
                map.put("encodedImageSize", encodedImageSize);
                map.put("imageFormat", encodedImageOrigin);
                map.put("requestedImageSize", "unknown");
                map.put("sampleSize", imagePipelineLevel);
                return ImmutableMaps.copyOf(map);
            }else{
                HashMap<String, String> map = new HashMap<>(7);
                map.put("queueTime", decodeTime);
                map.put("hasGoodQuality", hasGoodQuality);
                map.put("isFinal", prefetch);
                map.put("encodedImageSize", encodedImageSize);
                map.put("imageFormat", encodedImageOrigin);
                map.put("requestedImageSize", "unknown");
                map.put("sampleSize", imagePipelineLevel);
                return ImmutableMaps.copyOf(map);
            }
        }

        public final void finish() {
            // closeJob runs before the listener is told, so progress 1.0 is reported first.
            // closeJob reports it only once, but onComplete is called on every finish.
            closeJob(true);
            listener.onComplete();
        }

        public final void fail(Throwable t) {
            // As in finish, cleanup and the single 1.0 progress come before onFailure.
            closeJob(true);
            listener.onFailure(t);
        }

        public final void closeJob(final boolean shouldClose) {
            synchronized (this) {
                // isFinished is tested and set under this consumer's lock, so only the first
                // closing call reports 1.0 and clears the scheduler.
                if (!shouldClose) return;
                if (isFinished) return;
                listener.onProgress(1.0f);
                isFinished = true;
            }

            Scheduler3 scheduler = jobScheduler;
            EncodedImage pending;
            // The pending image is detached under the scheduler's lock and closed after the lock
            // is released, so the scheduler no longer holds it when it is closed.
            synchronized (scheduler) {
                pending = scheduler.pendingResult;
                scheduler.pendingResult = null;
                scheduler.pendingCount = 0;
            }
            EncodedImage.closeSafely(pending);
        }
    }

    public final class QualityConsumer extends BaseConsumer {
        public final JpegMarkerScanner jpegScanTracker;
        public final SequenceProvider qualityInfoProvider;
        /**
         * Highest scan number accepted so far; starting at 0 lets a first scan of 1 or more pass.
         */
        public int lastScanNumber;

        public QualityConsumer(final TaskCallback consumer,
                               final MediaItem context,
                               final JpegMarkerScanner jpegScanTracker,
                               final SequenceCalculator sequenceCalculator){
            super(consumer, context);
            this.jpegScanTracker = jpegScanTracker;
            sequenceCalculator.getClass();
            qualityInfoProvider = sequenceCalculator;
            lastScanNumber = 0;
        }

        @Override
        public final int getScanNumber(EncodedImage encodedImage) {
            // Reports the scanner's firstSegmentStart, while createImageInfo uses segmentStart.
            return this.jpegScanTracker.firstSegmentStart;
        }

        @Override
        public final Flag createImageInfo() {
            return qualityInfoProvider.createItem(this.jpegScanTracker.segmentStart);
        }

        @Override
        public final synchronized boolean shouldProcess(EncodedImage result, int status) {
            // scheduleIfNeeded runs first on every result, including ones that the scan checks
            // below then reject.
            boolean newResult = this.jobScheduler.scheduleIfNeeded(result, status);
            // Only intermediate or flag-8 results that lack flag 4 and are valid JPEGs go through
            // the scan checks; all others return the scheduler's answer directly.
            if ((ListenerBase.isIntermediate(status) || ListenerBase.hasFlag(status, 8)) && !ListenerBase.hasFlag(status, 4) && EncodedImage.isValid(result) && result.imageFormat == FirmwareConfig.JPEG) {
                if (!jpegScanTracker.scanFrom(result)) {
                    return false;
                }
                int scanNum = jpegScanTracker.segmentStart;
                // Rejects a scan that is not past the last accepted one, or that falls short of
                // nextValue(lastScanNumber) before the end marker is seen. E.g. with last 2 and
                // nextValue giving 5, scan 3 is dropped, but scan 5 is accepted and stored.
                if (scanNum <= lastScanNumber) {
                    return false;
                }
                if (scanNum < qualityInfoProvider.nextValue(lastScanNumber) && !jpegScanTracker.endOfImageSeen) {
                    return false;
                }
                lastScanNumber = scanNum;
            }
            return newResult;
        }
    }

    public final class PassThroughConsumer extends BaseConsumer {

        public PassThroughConsumer(TaskCallback consumer, MediaItem context) {
            super(consumer, context);
        }

        @Override
        public final synchronized boolean shouldProcess(EncodedImage result, int status) {
            // Intermediate results return before reaching the scheduler, so only non-intermediate
            // results are offered to it.
            if(ListenerBase.isIntermediate(status)){
                return false;
            }
            return this.jobScheduler.scheduleIfNeeded(result, status);
        }

        @Override
        public final int getScanNumber(EncodedImage encodedImage) {
            // Uses the encoded byte size as the scan number.
            return encodedImage.getSize();
        }
        @Override
        public final Flag createImageInfo() {
            // Fixed info with a zero count and both flags false; if passed to createExtraMap,
            // hasGoodQuality becomes "false".
            DecodeConfig result = new DecodeConfig();
            result.maxCount = 0;
            result.cacheable = false;
            result.persistable = false;
            return result;
        }

    }
}
