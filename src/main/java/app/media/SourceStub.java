package app.media;

import android.graphics.Bitmap;

/**
 * Passes the input producer's decoded images on after asking each bitmap to prepare itself for
 * drawing, so its upload for the screen starts before the first draw.
 */
public final class SourceStub implements ResultCallback5<ResourceReference<CloseableImage>> {
    public final ResultCallback5 inputProducer;

    public SourceStub(ResultCallback5 inputProducer) {
        this.inputProducer = inputProducer;
    }

    @Override
    public final void onResult(final TaskCallback<ResourceReference<CloseableImage>> consumer, MediaItem producerContext) {
        this.inputProducer.onResult(new TaskCallback<ResourceReference<CloseableImage>>() {
            @Override
            public void onSuccess(int status, Object result) {
                ResourceReference reference = (ResourceReference) result;
                if (ResourceReference.isValid(reference) && reference.get() instanceof RefCountedBitmap) {
                    Bitmap bitmap = ((RefCountedBitmap) reference.get()).bitmap;
                    if (bitmap != null) {
                        bitmap.prepareToDraw();
                    }
                }
                consumer.onSuccess(status, result);
            }

            @Override
            public void onFailure(Throwable t) {
                consumer.onFailure(t);
            }

            @Override
            public void onComplete() {
                consumer.onComplete();
            }

            @Override
            public void onProgress(float progress) {
                consumer.onProgress(progress);
            }
        }, producerContext);
    }
}
