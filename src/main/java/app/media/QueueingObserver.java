/*
 * Turns subscriber callbacks into queue entries. onNext, onError and onComplete offer
 * NotificationLite-wrapped values. The upstream Disposable is stored in this AtomicReference once
 * by onSubscribe, and dispose marks the stream finished for the consumer.
 */
package app.media;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observer that forwards events into a queue for further processing.
 *
 * @param <T> the value type
 *
 */
public final class QueueingObserver<T> extends AtomicReference<Disposable> implements Subscriber<T>, Disposable {

    private static final long serialVersionUID = -4875965440900746268L;

    final Queue<Object> queue;

    /**
     * Sentinel compared by identity that a queue consumer can use to tell disposal apart from
     * notifications.
     */
    public static final Object TERMINATED = new Object();

    public QueueingObserver(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void dispose() {
        // TERMINATED is queued only when DisposableHelper.dispose returns true for this call.
        if (DisposableHelper.dispose(this)) {
            queue.offer(TERMINATED);
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onSubscribe(Disposable s) {
        DisposableHelper.setOnce(this, s);
    }

    @Override
    public void onNext(T t) {
        queue.offer(NotificationLite.next(t));
    }

    @Override
    public void onError(Throwable t) {
        queue.offer(NotificationLite.error(t));
    }

    @Override
    public void onComplete() {
        queue.offer(NotificationLite.complete());
    }
}
