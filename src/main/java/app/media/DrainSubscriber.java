package app.media;

import io.reactivex.internal.fuseable.SimplePlainQueue;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the operators that queue signals and let one thread at a time drain them: wip counts
 * the drain requests, and only the caller that raises it from zero drains.
 */
public abstract class DrainSubscriber<T, U, V> implements Subscriber<T> {
    public final Subscriber<? super V> downstream;
    public final SimplePlainQueue<U> queue;
    public final AtomicInteger wip = new AtomicInteger();
    public volatile boolean cancelled;
    public volatile boolean done;
    public Throwable error;

    public DrainSubscriber(Subscriber<? super V> downstream, SimplePlainQueue<U> queue) {
        this.downstream = downstream;
        this.queue = queue;
    }

    /** True for the caller that must drain: no drain was running. */
    public final boolean enter() {
        return wip.getAndIncrement() == 0;
    }

    /** True when no drain is running and none was requested, so the caller may emit directly. */
    public final boolean fastEnter() {
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    /** Hands a drained value to the subscriber. */
    public abstract void accept(SerializedObserver subscriber, Object value);
}
