package app.media;

import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Requests with the same key (toPair) share one request to the input producer: while it runs,
 * later consumers join it, and every result goes to each consumer as its own copy
 * (wrapCloseable). The key is freed with the last result, a failure or completion.
 */
public abstract class MultiplexProducer implements ResultCallback5 {
    public final ResultCallback5 inputProducer;
    public final HashMap<Object, Multiplexer> multiplexers = new HashMap<>();

    public MultiplexProducer(ResultCallback5 inputProducer) {
        this.inputProducer = inputProducer;
    }

    public abstract Closeable wrapCloseable(Closeable closeable);

    public abstract Pair toPair(MediaItem producerContext);

    @Override
    public void onResult(TaskCallback consumer, MediaItem producerContext) {
        Object key = toPair(producerContext);
        Multiplexer multiplexer;
        boolean created = false;
        synchronized (this) {
            multiplexer = this.multiplexers.get(key);
            if (multiplexer == null) {
                multiplexer = new Multiplexer(key);
                this.multiplexers.put(key, multiplexer);
                created = true;
            }
            multiplexer.consumers.add(consumer);
        }
        if (created) {
            this.inputProducer.onResult(multiplexer, producerContext);
        }
    }

    public final class Multiplexer implements TaskCallback {
        public final Object key;
        public final List<TaskCallback> consumers = new ArrayList<>();

        public Multiplexer(Object key) {
            this.key = key;
        }

        /** The consumers to tell; with end set, the key is freed so a new request starts afresh. */
        private List<TaskCallback> consumers(boolean end) {
            synchronized (MultiplexProducer.this) {
                if (end && MultiplexProducer.this.multiplexers.get(this.key) == this) {
                    MultiplexProducer.this.multiplexers.remove(this.key);
                }
                return new ArrayList<>(this.consumers);
            }
        }

        @Override
        public void onSuccess(int status, Object result) {
            for (TaskCallback consumer : consumers(ListenerBase.isLast(status))) {
                Closeable copy = result != null ? wrapCloseable((Closeable) result) : null;
                try {
                    consumer.onSuccess(status, copy);
                } finally {
                    if (copy != null) {
                        try {
                            copy.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            for (TaskCallback consumer : consumers(true)) {
                consumer.onFailure(t);
            }
        }

        @Override
        public void onComplete() {
            for (TaskCallback consumer : consumers(true)) {
                consumer.onComplete();
            }
        }

        @Override
        public void onProgress(float progress) {
            for (TaskCallback consumer : consumers(false)) {
                consumer.onProgress(progress);
            }
        }
    }
}
