package app.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Makes a local video file's thumbnail, on the executor, and hands it on as the request's only
 * (last) result; a file without one gives a null result.
 */
public final class ThumbnailProducer implements ResultCallback5<ResourceReference<CloseableImage>> {
    /** Frees a thumbnail once its last reference is closed. */
    public static final ValueList<Bitmap> RECYCLER = new ValueList<Bitmap>() {
        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }
    };

    public final Executor executor;

    public ThumbnailProducer(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void onResult(final TaskCallback<ResourceReference<CloseableImage>> consumer, MediaItem producerContext) {
        final FetchRequest request = producerContext.getParent();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = request.getSourceFile();
                    Bitmap bitmap = file == null ? null
                            : ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        consumer.onSuccess(1, null);
                        return;
                    }
                    ResourceReference<CloseableImage> reference =
                            ResourceReference.wrapCloseable((CloseableImage) new RefCountedBitmap(bitmap, RECYCLER, DecodeConfig.DEFAULT));
                    try {
                        consumer.onSuccess(1, reference);
                    } finally {
                        ResourceReference.closeSafely(reference);
                    }
                } catch (Exception e) {
                    consumer.onFailure(e);
                }
            }
        });
    }
}
