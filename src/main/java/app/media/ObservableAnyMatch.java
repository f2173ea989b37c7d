package app.media;

/**
 * Emits true and completes at the first item the predicate accepts; false if the source
 * completes without one.
 */
public final class ObservableAnyMatch<T> extends ObjectHolder<T, Boolean> {
    public final Predicate2<? super T> predicate;

    public ObservableAnyMatch(ObservableSource2<T> source, Predicate2<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribeActual(Subscriber<? super Boolean> observer) {
        ((ObservableSource2<T>) value).subscribe(new AnyObserver<T>(observer, predicate));
    }

    public static final class AnyObserver<T> implements Subscriber<T>, Disposable {
        public final Subscriber<? super Boolean> downstream;
        public final Predicate2<? super T> predicate;
        public Disposable upstream;
        public boolean done;

        public AnyObserver(Subscriber<? super Boolean> downstream, Predicate2<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                Args.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            if (b) {
                done = true;
                upstream.dispose();
                downstream.onNext(true);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxPlugins.reportUnhandledError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
