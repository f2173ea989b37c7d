/*
 * Turns a push-based ObservableSource2 into a blocking Iterable. Each iterator() call subscribes a
 * new BlockingSubscriber and returns it as the iterator, so every iteration runs its own
 * subscription. The source thread queues items and signals a condition; the iterating thread waits
 * on that condition in hasNext until an item, completion or error arrives.
 */
package app.media;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BlockingIterable<T> implements Iterable<T> {
    public final ObservableSource2<? extends T> source;
    public final int bufferSize;

    public BlockingIterable(ObservableSource2<? extends T> source, int bufferSize) {
        this.source = source;
        this.bufferSize = bufferSize;
    }
    @Override
    public Iterator<T> iterator() {
        BlockingSubscriber<T> subscriber = new BlockingSubscriber<T>(bufferSize);
        source.subscribe(subscriber);
        return subscriber;
    }

    public static final class BlockingSubscriber<T> extends AtomicReference<Disposable>
            implements Subscriber<T>, Iterator<T>, Disposable {
        private static final long serialVersionUID = 6695226475494099826L;

        /**
         * Single-producer single-consumer queue: onNext must come from one thread at a time, and
         * hasNext and next from one consuming thread. bufferSize sets the chunk size; the queue
         * grows without bound.
         */
        final SpscLinkedArrayQueue<T> queue;
        final Lock lock;
        final Condition condition;
        /**
         * Volatile so hasNext sees completion without the lock; onError writes error before done,
         * so reading done as true makes error visible.
         */
        volatile boolean done;
        Throwable error;

        public BlockingSubscriber(int bufferSize) {
            this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
            this.lock = new ReentrantLock();
            this.condition = lock.newCondition();
        }

        @Override
        public void onSubscribe(Disposable subscription) {
            DisposableHelper.setOnce(this, subscription);
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            signalConsumer();
        }

        @Override
        public void onError(Throwable ex) {
            error = ex;
            done = true;
            signalConsumer();
        }

        @Override
        public void onComplete() {
            done = true;
            signalConsumer();
        }

        /**
         * Signalling under the lock means a consumer that has just found the queue empty inside
         * the lock cannot miss the wakeup.
         */
        public void signalConsumer() {
            lock.lock();
            try {
                condition.signalAll();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public boolean hasNext() {
            for (;;) {
                // done is read before isEmpty: if the source had already finished, every item was
                // queued first, so an empty queue means nothing more will come.
                boolean sourceDone = done;
                boolean empty = queue.isEmpty();
                if (sourceDone) {
                    Throwable e = error;
                    // An error is thrown as soon as it is seen, even while queued items remain
                    // unconsumed.
                    if (e != null) {
                        throw TerminationUtils.toRuntimeException(e);
                    }
                    if (empty) {
                        return false;
                    }
                }

                if (empty) {
                    try {
                        lock.lock();
                        try {
                            // Rechecked under the lock to cover spurious wakeups and signals sent
                            // between the unlocked checks and the await.
                            while (!done && queue.isEmpty()) {
                                condition.await();
                            }
                        } finally {
                            lock.unlock();
                        }
                    } catch (InterruptedException ex) {
                        // On interrupt the subscription is disposed and waiters are woken before
                        // the exception is rethrown unchecked.
                        DisposableHelper.dispose(this);
                        signalConsumer();
                        throw TerminationUtils.toRuntimeException(ex);
                    }
                } else {
                    return true;
                }
            }
        }

        @Override
        public T next() {
            // Goes through hasNext, so next blocks the same way and rethrows a stored error;
            // NoSuchElementException only follows normal completion with an empty queue.
            if (hasNext()) {
                return queue.poll();
            }
            throw new NoSuchElementException();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }
}
