package app.media;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Lets at most MAX_SIMULTANEOUS_REQUESTS requests run through the input producer at once; later
 * ones wait in line and start on the executor as earlier ones end (last result, failure or
 * completion).
 */
public final class ProcessingProducer<T> implements ResultCallback5<T> {
    public static final int MAX_SIMULTANEOUS_REQUESTS = 5;

    public final Executor executor;
    public final ResultCallback5<T> inputProducer;
    public final ArrayDeque<Pair<TaskCallback<T>, MediaItem>> pending = new ArrayDeque<>();
    public int running;

    public ProcessingProducer(Executor executor, ResultCallback5<T> inputProducer) {
        this.executor = executor;
        this.inputProducer = inputProducer;
    }

    @Override
    public final void onResult(TaskCallback<T> consumer, MediaItem producerContext) {
        boolean queued;
        synchronized (this) {
            queued = this.running >= MAX_SIMULTANEOUS_REQUESTS;
            if (queued) {
                this.pending.add(Pair.create(consumer, producerContext));
            } else {
                this.running++;
            }
        }
        if (!queued) {
            produce(consumer, producerContext);
        }
    }

    public final void produce(final TaskCallback<T> consumer, MediaItem producerContext) {
        this.inputProducer.onResult(new TaskCallback<T>() {
            private boolean ended;

            private void end() {
                if (!this.ended) {
                    this.ended = true;
                    startNext();
                }
            }

            @Override
            public void onSuccess(int status, Object result) {
                consumer.onSuccess(status, result);
                if (ListenerBase.isLast(status)) {
                    end();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                consumer.onFailure(t);
                end();
            }

            @Override
            public void onComplete() {
                consumer.onComplete();
                end();
            }

            @Override
            public void onProgress(float progress) {
                consumer.onProgress(progress);
            }
        }, producerContext);
    }

    /** The next waiting request takes the place that came free, or the place is given up. */
    public final void startNext() {
        final Pair<TaskCallback<T>, MediaItem> next;
        synchronized (this) {
            next = this.pending.poll();
            if (next == null) {
                this.running--;
            }
        }
        if (next != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    produce(next.first, next.second);
                }
            });
        }
    }
}
