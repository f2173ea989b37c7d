/*
 * Requests an encoded image from a primary source and turns to a fallback source if the primary
 * fails or finishes without an image large enough. onResult wraps the caller's listener in a
 * RequestLevel and passes that to the primary. The fallback is called with the caller's own
 * listener, so its results go straight to the caller without these checks.
 */
package app.media;

public final class FallbackTransformer implements ResultCallback5<EncodedImage> {
    public final ResultCallback5<EncodedImage> primarySource;
    public final ResultCallback5<EncodedImage> fallbackSource;

    public FallbackTransformer(ResultCallback5<EncodedImage> producer1, ResultCallback5<EncodedImage> producer2) {
        this.primarySource = producer1;
        this.fallbackSource = producer2;
    }

    @Override
    public final void onResult(TaskCallback<EncodedImage> listener, MediaItem request) {
        RequestLevel level = new RequestLevel(listener, request);
        this.primarySource.onResult(level, request);
    }

    // Passes on results of the primary source; switches to the fallback source on error
    // or when the final image is not big enough.
    public final class RequestLevel extends ProgressListenerAdapter<EncodedImage, EncodedImage> {
        public final MediaItem request;

        public RequestLevel(TaskCallback listener, MediaItem request) {
            super(listener);
            this.request = request;
        }

        @Override
        public final void onError(Throwable error) {
            // On any primary error the same request is re-issued to the fallback with the caller's
            // listener.
            FallbackTransformer.this.fallbackSource.onResult(this.listener, this.request);
        }

        @Override
        public final void onNewResult(int status, Object result) {
            EncodedImage image = (EncodedImage)result;
            FetchRequest fetchRequest = this.request.getParent();
            boolean isLast = ListenerBase.isLast(status);
            boolean isBigEnough;
            if (image == null) {
                isBigEnough = false;
            } else {
                int rotation = image.rotationAngle;
                int width;
                int height;
                // A 90 or 270 degree rotation swaps the sides before the size check.
                if (rotation != 90 && rotation != 270) {
                    width = image.width;
                    height = image.height;
                } else {
                    width = image.height;
                    height = image.width;
                }

                isBigEnough = Preconditions.isImageBigEnough(width, height);
            }

            TaskCallback listener = this.listener;
            // An undersized image is still passed on when the request prefers a local thumbnail,
            // but it is then never marked last.
            if (image != null && (isBigEnough || fetchRequest.localThumbnailPreferred)) {
                if (isLast && isBigEnough) {
                    listener.onSuccess(status, image);
                } else {
                    // clear the "last" flag
                    listener.onSuccess(status & ~1, image);
                }
            }

            // Example: a last result with status 1 that is too small is forwarded as status 0 only
            // if a thumbnail is preferred, then closed, and the fallback takes over; a null last
            // result goes straight to the fallback.
            if (isLast && !isBigEnough) {
                EncodedImage.closeSafely(image);
                FallbackTransformer.this.fallbackSource.onResult(listener, this.request);
            }
        }
    }
}
