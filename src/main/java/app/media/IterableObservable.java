/*
 * Turns an Iterable into an Observable stream, checking the iterator once before anything is
 * emitted. An iterator that fails at once gets an error signal, and one that has no items
 * completes at once; neither case creates an IteratorSubscription. Otherwise an
 * IteratorSubscription is handed to the subscriber. If the subscriber requested fusion in
 * onSubscribe, it pulls items itself through poll. If not, subscribeActual pushes every item in a
 * loop until the iterator runs out, fails or the subscription is disposed.
 */
package app.media;

import java.util.Iterator;

public final class IterableObservable<T> extends Observable<T> {
    public final Iterable<? extends T> source;

    /**
     * Serves both delivery paths: it is the disposable for the push loop and the pull queue for
     * fused subscribers, sharing one iterator and the firstRead and finished flags.
     */
    public static final class IteratorSubscription<T> extends NonOfferable<T> {
        public final Iterator<? extends T> iterator;
        public final Subscriber<? super T> observer;
        /**
         * True once poll has taken its first item, so later calls know they must ask hasNext
         * themselves.
         */
        public boolean firstRead;
        public boolean finished;
        public boolean fusionRequested;
        public volatile boolean disposed;

        public IteratorSubscription(Subscriber<? super T> subscriber, Iterator<? extends T> it) {
            this.observer = subscriber;
            this.iterator = it;
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public final void clear() {
            // Marks the queue as finished rather than draining the iterator, so isEmpty turns true
            // and every later poll returns null.
            this.finished = true;
        }

        @Override
        public final boolean isEmpty() {
            return this.finished;
        }

        @Override
        public final T poll() {
            boolean checkedHasNext;
            if (this.finished) {
                return null;
            }
            // subscribeActual already saw hasNext return true before handing out this
            // subscription, so the first poll skips that check and calls next directly.
            if (!this.firstRead) {
                checkedHasNext = false;
            } else if (!this.iterator.hasNext()) {
                this.finished = true;
                return null;
            } else {
                checkedHasNext = true;
            }
            if (!checkedHasNext) {
                this.firstRead = true;
            }
            // Items that are null are rejected here, so a null return from poll always means the
            // iterator is exhausted or the queue was cleared.
            T n = this.iterator.next();
            Checks.requireNonNull(n, "The iterator returned a null value");
            return n;
        }

        @Override
        public final int requestFusion(int i) {
            // Only the lowest bit of the requested mode is honoured: requestFusion(3) returns 1
            // and sets fusionRequested, while requestFusion(2) returns 0 and leaves the push loop
            // in charge.
            if ((i & 1) == 0) {
                return 0;
            }
            this.fusionRequested = true;
            return 1;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
        }
    }

    public IterableObservable(Iterable<? extends T> iterable) {
        this.source = iterable;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> subscriber) {
        Iterator<? extends T> it;
        boolean hasNext;
        try {
            it = this.source.iterator();
            hasNext = it.hasNext();
        } catch (Throwable th) {
            // Fatal throwables are rethrown; any other failure from creating the iterator or its
            // first hasNext goes to the subscriber as an error.
            Args.throwIfFatal(th);
            EmptyDisposable3.error(th, subscriber);
            return;
        }
        if (!hasNext) {
            EmptyDisposable3.complete(subscriber);
            return;
        }
        IteratorSubscription<T> iteratorSubscription = new IteratorSubscription<>(subscriber, it);
        subscriber.onSubscribe(iteratorSubscription);
        // A fused subscriber drains items through poll, so pushing here as well would deliver each
        // item twice.
        if (iteratorSubscription.fusionRequested) {
            return;
        }
        while (!iteratorSubscription.disposed) {
            T n;
            try {
                n = iteratorSubscription.iterator.next();
                Checks.requireNonNull(n, "The iterator returned a null value");
            } catch (Throwable th2) {
                Args.throwIfFatal(th2);
                iteratorSubscription.observer.onError(th2);
                return;
            }
            iteratorSubscription.observer.onNext(n);
            // onNext may dispose the subscription, so the disposed flag is checked again before
            // touching the iterator.
            if (iteratorSubscription.disposed) {
                return;
            }
            try {
                hasNext = iteratorSubscription.iterator.hasNext();
            } catch (Throwable th3) {
                Args.throwIfFatal(th3);
                iteratorSubscription.observer.onError(th3);
                return;
            }
            if (!hasNext) {
                // The disposed check keeps onComplete from reaching a subscriber that cancelled
                // during the last onNext.
                if (!iteratorSubscription.disposed) {
                    iteratorSubscription.observer.onComplete();
                }
                return;
            }
        }
    }
}
