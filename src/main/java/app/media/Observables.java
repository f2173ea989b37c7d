package app.media;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The Observable of Observable.create: each subscriber gets an Emitter that the source pushes to.
 */
public final class Observables<T> extends Observable<T> {
    public final EmitterSource<T> source;

    public Observables(EmitterSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        Emitter<T> parent = new Emitter<T>(observer);
        observer.onSubscribe(parent);
        try {
            source.subscribe(parent);
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            parent.onError(ex);
        }
    }

    /**
     * Passes signals on until disposed or terminated; an error after that is reported globally.
     */
    public static final class Emitter<T> extends AtomicReference<Disposable> implements DisposableEmitter<T>, Disposable {
        private static final long serialVersionUID = -3434801548987643227L;
        public final Subscriber<? super T> observer;

        public Emitter(Subscriber<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onNext(T t) {
            if (t == null) {
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }
            if (!isDisposed()) {
                observer.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (t == null) {
                t = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
            }
            if (!isDisposed()) {
                try {
                    observer.onError(t);
                } finally {
                    dispose();
                }
            } else {
                RxPlugins.reportUnhandledError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!isDisposed()) {
                try {
                    observer.onComplete();
                } finally {
                    dispose();
                }
            }
        }

        @Override
        public void setDisposable(Disposable d) {
            DisposableHelper.set(this, d);
        }

        @Override
        public void setCancellable(Cancellable2 c) {
            setDisposable(new CancellableDisposable(c));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
