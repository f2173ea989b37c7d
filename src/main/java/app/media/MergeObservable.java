package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to the source the mapper returns for each upstream item as soon as it arrives and
 * passes on the items of all of them as they come; completes once upstream and every inner source
 * have completed. Downstream signals are serialized on this object.
 */
public final class MergeObservable<T, R> extends Observable<R> {
    public final ObservableSource2<T> source;
    public final Transformer2<? super T, ? extends ObservableSource2<? extends R>> mapper;

    public MergeObservable(ObservableSource2<T> source, Transformer2<? super T, ? extends ObservableSource2<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> observer) {
        source.subscribe(new MergeSubscriber<T, R>(observer, mapper));
    }

    static final class MergeSubscriber<T, R> implements Subscriber<T>, Disposable {
        final Subscriber<? super R> downstream;
        final Transformer2<? super T, ? extends ObservableSource2<? extends R>> mapper;
        final List<Disposable> disposables = new ArrayList<>();
        /** Upstream plus the inner sources still running. */
        int active = 1;
        boolean terminated;
        volatile boolean disposed;

        MergeSubscriber(Subscriber<? super R> downstream, Transformer2<? super T, ? extends ObservableSource2<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            add(d);
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T item) {
            ObservableSource2<? extends R> inner;
            try {
                inner = mapper.apply(item);
                Checks.requireNonNull(inner, "The mapper returned a null ObservableSource");
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                onError(ex);
                return;
            }
            synchronized (this) {
                if (terminated) {
                    return;
                }
                active++;
            }
            inner.subscribe(new Inner());
        }

        @Override
        public void onError(Throwable ex) {
            synchronized (this) {
                if (terminated) {
                    RxPlugins.reportUnhandledError(ex);
                    return;
                }
                terminated = true;
            }
            dispose();
            downstream.onError(ex);
        }

        @Override
        public void onComplete() {
            completeOne();
        }

        void completeOne() {
            synchronized (this) {
                if (terminated || --active != 0) {
                    return;
                }
                terminated = true;
                downstream.onComplete();
            }
        }

        void add(Disposable d) {
            synchronized (disposables) {
                disposables.add(d);
            }
            if (disposed) {
                d.dispose();
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            synchronized (disposables) {
                for (Disposable d : disposables) {
                    d.dispose();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        final class Inner implements Subscriber<R> {
            Disposable upstream;

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                add(d);
            }

            @Override
            public void onNext(R item) {
                synchronized (MergeSubscriber.this) {
                    if (!terminated) {
                        downstream.onNext(item);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                MergeSubscriber.this.onError(ex);
            }

            @Override
            public void onComplete() {
                synchronized (disposables) {
                    disposables.remove(upstream);
                }
                completeOne();
            }
        }
    }
}
