/*
 * Subscribes to the source through TakeUntilObserver, which forwards items and errors downstream,
 * and on the source's first completion switches to the other source instead of completing. The
 * other source is handed the same observer through onChanged; the inCompletable flag marks that
 * switch, so the next onComplete goes downstream. Downstream is told of the subscription only
 * once, for the first source.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilObservable<T> extends ObjectHolder<T, T> {
    public final ChangeListener otherSource;

    public TakeUntilObservable(ObservableSource2<T> source, ChangeListener other) {
        super(source);
        this.otherSource = other;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        TakeUntilObserver<T> parent = new TakeUntilObserver<>(observer, otherSource);
        ((ObservableSource2) value).subscribe(parent);
    }

    public static final class TakeUntilObserver<T>
            extends AtomicReference<Disposable>
            implements Subscriber<T>, CompletionObserver, Disposable {

        private static final long serialVersionUID = -1953724749712440952L;

        final Subscriber<? super T> downstream;
        ChangeListener other;
        boolean inCompletable;

        public TakeUntilObserver(Subscriber<? super T> downstream, ChangeListener other) {
            this.downstream = downstream;
            this.other = other;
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
        public void onComplete() {
            if (inCompletable) {
                downstream.onComplete();
            } else {
                inCompletable = true;
                // The first source's disposable is cleared to null so that setOnce can accept the
                // second source's disposable when it subscribes.
                DisposableHelper.replace(this, null);
                ChangeListener o = other;
                other = null;
                o.onChanged(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.setOnce(this, s)) {
                // After the switch downstream already holds this observer as its disposable, so it
                // is not notified a second time.
                if (!inCompletable) {
                    downstream.onSubscribe(this);
                }
            }
        }
    }
}
