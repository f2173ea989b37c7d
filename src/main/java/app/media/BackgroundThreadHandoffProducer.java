package app.media;

/**
 * Runs the input producer on the handoff queue's executor, so the stages after it (decoding,
 * caching) leave the thread that asked for the image.
 */
public final class BackgroundThreadHandoffProducer<T> implements ResultCallback5<T> {
    public final ResultCallback5<T> inputProducer;
    public final HandoffQueue handoffQueue;

    public BackgroundThreadHandoffProducer(ResultCallback5<T> inputProducer, HandoffQueue handoffQueue) {
        this.inputProducer = inputProducer;
        this.handoffQueue = handoffQueue;
    }

    @Override
    public final void onResult(final TaskCallback<T> consumer, final MediaItem producerContext) {
        this.handoffQueue.executor.execute(new Runnable() {
            @Override
            public void run() {
                BackgroundThreadHandoffProducer.this.inputProducer.onResult(consumer, producerContext);
            }
        });
    }
}
