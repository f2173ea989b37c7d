/*
 * Drains one pending result from a PostprocessConsumer. It takes and clears the pending reference
 * under the consumer's monitor, postprocesses it outside the lock and closes it. It then clears
 * isScheduled and submits a new DrainTask to the producer's executor if the consumer reports more
 * work.
 */
package app.media;

public final class DrainTask implements Runnable {
    public final PostprocessorProducer.PostprocessConsumer task;

    public DrainTask(PostprocessorProducer.PostprocessConsumer task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ResourceReference<CloseableImage> pendingResult;
        int pendingStatus;

        synchronized (task) {
            PostprocessorProducer.PostprocessConsumer consumer = task;
            pendingResult = consumer.pendingResult;
            pendingStatus = consumer.pendingStatus;
            consumer.pendingResult = null;
            consumer.hasPendingResult = false;
        }
        if (ResourceReference.isValid(pendingResult)) {
            try {
                PostprocessorProducer.PostprocessConsumer.doPostprocessing(task, pendingResult, pendingStatus);
            } finally {
                // The reference was taken out of the consumer, so this task owns it and closes it
                // even when postprocessing throws.
                ResourceReference.closeSafely(pendingResult);
            }
        }
        PostprocessorProducer.PostprocessConsumer consumer = task;
        boolean shouldProcessNow;
        synchronized (consumer) {
            consumer.isScheduled = false;
            shouldProcessNow = consumer.shouldScheduleProcessing();
        }
        if (shouldProcessNow) {
            consumer.producer.executor.execute(new DrainTask(consumer));
        }
    }
}
