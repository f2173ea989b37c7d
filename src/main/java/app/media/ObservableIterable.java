/*
 * Turns an observable source into a blocking Iterable. Each iterator subscribes to the
 * materialized source, so values, errors and completion arrive as notifications. onNext keeps only
 * the latest undelivered notification and releases the semaphore when the slot was empty. hasNext
 * blocks on that semaphore and rethrows errors, and next clears current so the following hasNext
 * waits again.
 */
package app.media;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableIterable<T> implements Iterable<T>
{
    public final ObservableSource2<T> source;

    public ObservableIterable(ObservableSource2<T> source) {
        this.source = source;
    }

    @NonNull
    @Override
    public final Iterator<T> iterator() {
        final BlockingIterator<T> it = new BlockingIterator<>();
        // The subscription starts when iterator() is called, before the first hasNext.
        Observable.wrap(source).materialize().subscribe(it);
        return it;
    }

    public static final class BlockingIterator<T> extends DisposableObserver<Notification2<T>> implements Iterator<T>
    {
        public final Semaphore semaphore = new Semaphore(0);

        public final AtomicReference<Notification2<T>> latest = new AtomicReference<>();

        public Notification2<T> current;

        @Override
        public final boolean hasNext() {
            // A stored error notification is rethrown on every later call.
            if (current != null && NotificationLite.isError(current.value)) {
                throw TerminationUtils.toRuntimeException(current.getError());
            }

            if (current == null) {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    // Interruption cancels the subscription and records the error so later calls
                    // rethrow it instead of blocking.
                    dispose();
                    current = new Notification2<>(NotificationLite.error(e));

                    throw TerminationUtils.toRuntimeException(e);
                }

                Notification2<T> n = latest.getAndSet(null);
                current = n;

                if (NotificationLite.isError(n.value)) {
                    throw TerminationUtils.toRuntimeException(n.getError());
                }
            }
            // A completion notification yields false and stays in current, so later calls return
            // false without blocking.
            return current.isOnNext();
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T next() {
            if (hasNext()) {
                Object value = current.value;
                if (value == null || NotificationLite.isError(value)) {
                    value = null;
                }
                current = null;
                return (T) value;
            }
            throw new NoSuchElementException();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Read-only iterator.");
        }

        @Override
        public final void onNext(@NonNull Notification2<T> value) {
            // A permit is released only when the slot was empty, so at most one is pending, and a
            // notification not yet taken is overwritten by a newer one.
            if (latest.getAndSet(value) == null) {
                semaphore.release();
            }
        }

        @Override
        public final void onError(@NonNull Throwable error) {
            // Errors reaching this observer outside a notification go to the global handler, not
            // to the iterator.
            RxPlugins.reportUnhandledError(error);
        }

        @Override
        public final void onComplete() {

        }
    }
}
