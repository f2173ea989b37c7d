package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * The resize-and-rotate stage of the image pipeline: a final JPEG whose EXIF rotation is not
 * deferred to render time (the request's transformation) is turned upright on the executor and
 * re-encoded into a pooled buffer; any other result passes through unchanged. Requests here carry
 * no resize options, so the resizing and downsampling flags never change a result.
 */
public final class ProducerTask implements ResultCallback5<EncodedImage> {
    public static final int JPEG_QUALITY = 85;

    public final Executor executor;
    public final BufferFactory bufferFactory;
    public final ResultCallback5<EncodedImage> inputProducer;

    public ProducerTask(Executor executor, BufferFactory bufferFactory, boolean resizingEnabled,
                        ResultCallback5<EncodedImage> inputProducer, boolean useDownsamplingRatio) {
        this.executor = executor;
        this.bufferFactory = bufferFactory;
        this.inputProducer = inputProducer;
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> consumer, MediaItem context) {
        this.inputProducer.onResult(new TransformingConsumer(consumer, context), context);
    }

    /** The angle to turn the image by: its EXIF rotation, or 0 when rotation waits for rendering. */
    public static int rotationAngle(FetchRequest request, EncodedImage image) {
        DeferState rotation = request.transformation == null ? DeferState.IMMEDIATE : request.transformation;
        int angle = image.rotationAngle;
        if (rotation.defer || (angle != 90 && angle != 180 && angle != 270)) {
            return 0;
        }
        return angle;
    }

    public final class TransformingConsumer extends ProgressListenerAdapter<EncodedImage, EncodedImage> {
        public final MediaItem context;

        public TransformingConsumer(TaskCallback<EncodedImage> consumer, MediaItem context) {
            super(consumer);
            this.context = context;
        }

        @Override
        public final void onNewResult(int status, Object result) {
            EncodedImage image = (EncodedImage) result;
            boolean isLast = ListenerBase.isLast(status);
            // An intermediate result whose format is not known yet waits for a later one.
            if (image == null || image.imageFormat == NamedType.UNKNOWN) {
                if (isLast) {
                    this.listener.onSuccess(status, image);
                }
                return;
            }
            final int angle = image.imageFormat == FirmwareConfig.JPEG ? rotationAngle(this.context.getParent(), image) : 0;
            if (angle == 0) {
                this.listener.onSuccess(status, image);
            } else if (isLast) {
                final EncodedImage input = EncodedImage.cloneOrNull(image);
                final int lastStatus = status;
                ProducerTask.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        transform(input, angle, lastStatus);
                    }
                });
            }
        }

        public final void transform(EncodedImage input, int angle, int status) {
            Logger3 logger = this.context.getState();
            String id = this.context.getId();
            logger.logInfo(id, "ResizeAndRotateProducer");
            PooledChunkOutputStream out = ProducerTask.this.bufferFactory.newOutputStream();
            ResourceReference<ClosableByteBuffer> ref = null;
            EncodedImage output = null;
            try (InputStream in = input.getInputStream()) {
                Bitmap source = BitmapFactory.decodeStream(in);
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                source.recycle();
                rotated.recycle();
                ref = ResourceReference.wrapCloseable((ClosableByteBuffer) out.toChunkRef());
                output = new EncodedImage(ref);
                output.parseMetaData();
                logger.logWithFields(id, "ResizeAndRotateProducer", null);
                this.listener.onSuccess(status, output);
            } catch (Exception e) {
                logger.logWithThrowable(id, "ResizeAndRotateProducer", e, null);
                this.listener.onFailure(e);
            } finally {
                EncodedImage.closeSafely(input);
                EncodedImage.closeSafely(output);
                ResourceReference.closeSafely(ref);
                out.close();
            }
        }
    }
}
