package app.media;

/**
 * Told when the request starts or stops expecting intermediate results; once they are expected the
 * decode consumer schedules a decode of what it holds.
 */
public final class ResultCallback6 extends EmptyCallback {
    public final DecodeProducer.BaseConsumer consumer;

    public ResultCallback6(DecodeProducer.BaseConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onStop() {
        if (consumer.producerContext.isActive()) {
            consumer.jobScheduler.schedule();
        }
    }
}
