/*
 * Moves delivery of a single result onto a scheduler. The upstream success or error is stored, the
 * observer schedules itself, and run() passes the result downstream on the scheduler's thread. The
 * inherited reference first holds the upstream disposable and then the scheduled task, so dispose
 * cancels whichever is current.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserveOn<T> extends AbstractObservable2<T> {
    public final Publisher<T> source;
    public final Scheduler scheduler;

    public SingleObserveOn(Publisher source, HandlerScheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(ResultObserver2<? super T> observer) {
        source.subscribe2(new ObserveOnSingleObserver<T>(observer, scheduler));
    }

    public static final class ObserveOnSingleObserver<T> extends AtomicReference<Disposable> implements ResultObserver2<T>, Runnable, Disposable {
        private static final long serialVersionUID = 3528003840217436037L;
        final ResultObserver2<? super T> downstream;
        final Scheduler scheduler;
        T value;
        Throwable error;

        public ObserveOnSingleObserver(ResultObserver2<? super T> actual, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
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
        public void onSuccess(T value) {
            this.value = value;
            // replace swaps in the scheduled task without disposing upstream, which has already
            // signalled.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable error) {
            this.error = error;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first upstream disposable. Only then is downstream told
            // about the subscription.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void run() {
            Throwable ex = error;
            // The error is checked first. A null success value is passed on as it is.
            if (ex != null) {
                downstream.onError(ex);
            } else {
                downstream.onSuccess(value);
            }
        }
    }
}
