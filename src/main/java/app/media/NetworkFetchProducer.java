/*
 * Downloads an image on the downloader's executor and streams it into a pooled buffer, delivering
 * intermediate and final EncodedImage results to the consumer. onResult wires up a PendingRequest
 * and a stream listener, submits a FetchRunnable and registers a FutureCanceller on the request.
 * The listener copies data in 16 KB chunks and calls onFetchProgress after each chunk; that method
 * throttles intermediate results. At end of stream it calls onFetchComplete. notifyResult wraps
 * the buffer in an EncodedImage, passing flag 1 for final and 0 for intermediate.
 */
package app.media;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;

public final class NetworkFetchProducer implements ResultCallback5<EncodedImage> {
    public final BufferFactory factory;
    public final BytesSource bufferPool;
    public final FetchCallback fetchHelper;

    public NetworkFetchProducer(BufferFactory factory, BytesSource bufferPool, FetchCallback fetchHelper) {
        this.factory = factory;
        this.bufferPool = bufferPool;
        this.fetchHelper = fetchHelper;
    }

    @Override
    public final void onResult(final TaskCallback<EncodedImage> consumer, final MediaItem request) {

        request.getState().logInfo(request.getId(), "NetworkFetchProducer");

        // fetchHelper must be an ImageDownloader, whose executor runs the fetch; any other type
        // makes the cast throw ClassCastException.
        ImageDownloader downloader = (ImageDownloader) this.fetchHelper;

        final PendingRequest pendingRequest = new PendingRequest(consumer, request);

        final FetchCallback.Listener listener = new FetchCallback.Listener() {

            @Override
            public final void onStream(InputStream stream) throws IOException {
                final PooledChunkOutputStream buffer = factory.newOutputStream();
                // The 16384-byte array is returned to bufferPool in the finally block even when
                // reading throws.
                final byte[] buf = bufferPool.get(16384);

                try {
                    for (int sz = stream.read(buf); sz >= 0; sz = stream.read(buf)) {
                        // Zero-length reads are skipped; the loop ends only when read returns -1.
                        if (sz > 0) {
                            buffer.write(buf, 0, sz);
                            onFetchProgress(buffer, pendingRequest);

                            // Progress approaches 1 but never reaches it: 50000 bytes give about
                            // 0.63, 100000 about 0.86, 200000 about 0.98.
                            float progress = 1.0F - (float) Math.exp(-buffer.bufferPosition / 50000.0);

                            pendingRequest.emitter.onProgress(progress);
                        }
                    }
                    onFetchComplete(buffer, pendingRequest);
                } finally {
                    bufferPool.release(buf);
                    buffer.close();
                }
            }
        };

        FutureCanceller cancelable = new FutureCanceller(
                downloader.executor.submit(new FetchRunnable(downloader, pendingRequest, listener)),
                listener);

        // The canceller, holding the submitted future and the stream listener, becomes the
        // request's listener.
        request.setListener(cancelable);
    }

    public static void notifyResult(final PooledChunkOutputStream buffer, int flags, TaskCallback<EncodedImage> consumer) {

        final ResourceReference<ClosableByteBuffer> trackedBuffer = ResourceReference.wrapCloseable(
                (ClosableByteBuffer) buffer.toChunkRef());

        EncodedImage encodedImage = null;

        try {
            encodedImage = new EncodedImage(trackedBuffer);
            encodedImage.bytesRange = null;
            encodedImage.parseMetaData();
            consumer.onSuccess(flags, encodedImage);
        } finally {
            // Both references are closed after onSuccess returns, and also when parsing or the
            // consumer throws.
            EncodedImage.closeSafely(encodedImage);
            ResourceReference.closeSafely(trackedBuffer);
        }
    }

    public final void onFetchComplete(
            PooledChunkOutputStream pooledOutputStream,
            PendingRequest fetchState) {
        final int bytesWritten = pooledOutputStream.bufferPosition;
        final Logger3 logger = fetchState.scheduler.getState();
        final MediaItem request = fetchState.scheduler;

        logger.isEnabled(request.getId());

        final Logger3 finishLogger = request.getState();
        finishLogger.logWithFields(request.getId(), "NetworkFetchProducer", null);
        finishLogger.logFlagged(request.getId(), "NetworkFetchProducer", true);

        notifyResult(pooledOutputStream, 1, fetchState.emitter);
    }

    public final void onFetchProgress(
            PooledChunkOutputStream pooledOutputStream, PendingRequest fetchState) {
        final long currentTime = SystemClock.uptimeMillis();

        // No intermediate result is sent once the request is no longer active.
        if (fetchState.scheduler.isActive()) {
            // Intermediate results are reported at most every 100 ms.
            if ((currentTime - fetchState.timestamp) >= 100L) {
                fetchState.timestamp = currentTime;
                final MediaItem request = fetchState.scheduler;
                request.getState().logDebug(request.getId());

                notifyResult(pooledOutputStream, 0, fetchState.emitter);
            }
        }
    }
}
