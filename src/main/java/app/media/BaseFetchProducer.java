package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Base of the producers that read an image on this device (a resource, a file, a content or data
 * uri): on the executor it fetches the request's bytes and hands the consumer the encoded image as
 * the final result, or the failure.
 */
public abstract class BaseFetchProducer implements ResultCallback5<EncodedImage> {
    public final Executor executor;
    public final BufferFactory bufferFactory;

    public BaseFetchProducer(Executor executor, BufferFactory bufferFactory) {
        this.executor = executor;
        this.bufferFactory = bufferFactory;
    }

    public abstract EncodedImage fetch(FetchRequest request) throws IOException;

    public abstract String getProducerName();

    @Override
    public void onResult(final TaskCallback<EncodedImage> consumer, final MediaItem context) {
        final Logger3 listener = context.getState();
        final String id = context.getId();
        listener.logInfo(id, getProducerName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EncodedImage image = null;
                try {
                    image = fetch(context.getParent());
                    if (image != null) {
                        image.parseMetaData();
                    }
                    listener.logWithFields(id, getProducerName(), null);
                    listener.logFlagged(id, getProducerName(), image != null);
                    consumer.onSuccess(1, image);
                } catch (Exception e) {
                    listener.logWithThrowable(id, getProducerName(), e, null);
                    consumer.onFailure(e);
                } finally {
                    EncodedImage.closeSafely(image);
                }
            }
        });
    }

    /**
     * The stream's bytes copied into a pooled buffer, as an encoded image. A length above 0 sizes
     * the first chunk; the stream is closed either way.
     */
    public final EncodedImage createResult(int length, InputStream is) throws IOException {
        PooledChunkOutputStream out = length > 0 ? bufferFactory.newOutputStream(length) : bufferFactory.newOutputStream();
        ResourceReference<ClosableByteBuffer> ref = null;
        try {
            byte[] buf = new byte[16384];
            for (int n = is.read(buf); n >= 0; n = is.read(buf)) {
                out.write(buf, 0, n);
            }
            ref = ResourceReference.wrapCloseable((ClosableByteBuffer) out.toChunkRef());
            return new EncodedImage(ref);
        } finally {
            IoUtils.closeQuietly(is);
            ResourceReference.closeSafely(ref);
            out.close();
        }
    }
}
