package app.media;

/**
 * Passes the input producer's encoded images on with their metadata (format, size, rotation)
 * read, so the stages after it can tell how to decode and turn them.
 */
public final class PipelineWrapper implements ResultCallback5<EncodedImage> {
    public final ResultCallback5<EncodedImage> inputProducer;

    public PipelineWrapper(ResultCallback5<EncodedImage> inputProducer) {
        this.inputProducer = inputProducer;
    }

    @Override
    public final void onResult(final TaskCallback<EncodedImage> consumer, MediaItem producerContext) {
        this.inputProducer.onResult(new TaskCallback<EncodedImage>() {
            @Override
            public void onSuccess(int status, Object result) {
                // A null result (nothing found) goes on as it is.
                if (result != null) {
                    ((EncodedImage) result).parseMetaData();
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
