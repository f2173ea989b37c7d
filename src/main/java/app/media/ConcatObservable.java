package app.media;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subscribes to the sources the outer source emits one after another and passes their items on in
 * that order; completes once the outer source and the last inner one have completed.
 */
public final class ConcatObservable<T> extends Observable<T> {
    public final ObservableSource2<? extends ObservableSource2<? extends T>> sources;

    public ConcatObservable(ObservableSource2<? extends ObservableSource2<? extends T>> sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        sources.subscribe(new OuterSubscriber<T>(observer));
    }

    static final class OuterSubscriber<T> extends AtomicInteger implements Subscriber<ObservableSource2<? extends T>>, Disposable {
        final Subscriber<? super T> downstream;
        final ArrayDeque<ObservableSource2<? extends T>> queue = new ArrayDeque<>();
        final Inner inner = new Inner();
        volatile Disposable upstream;
        volatile Disposable current;
        volatile boolean done;
        volatile boolean active;
        volatile boolean disposed;

        OuterSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(ObservableSource2<? extends T> source) {
            synchronized (queue) {
                queue.offer(source);
            }
            drain();
        }

        @Override
        public void onError(Throwable ex) {
            dispose();
            downstream.onError(ex);
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        /** Subscribes to the next queued source once the current one has completed. */
        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            do {
                if (disposed) {
                    return;
                }
                if (!active) {
                    boolean d = done;
                    ObservableSource2<? extends T> source;
                    synchronized (queue) {
                        source = queue.poll();
                    }
                    if (source == null) {
                        if (d) {
                            downstream.onComplete();
                            return;
                        }
                    } else {
                        active = true;
                        source.subscribe(inner);
                    }
                }
            } while (decrementAndGet() != 0);
        }

        @Override
        public void dispose() {
            disposed = true;
            if (upstream != null) {
                upstream.dispose();
            }
            if (current != null) {
                current.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class Inner implements Subscriber<T> {
            @Override
            public void onSubscribe(Disposable d) {
                current = d;
            }

            @Override
            public void onNext(T item) {
                downstream.onNext(item);
            }

            @Override
            public void onError(Throwable ex) {
                OuterSubscriber.this.onError(ex);
            }

            @Override
            public void onComplete() {
                active = false;
                drain();
            }
        }
    }
}
