package app.media;

import java.util.concurrent.TimeUnit;

/**
 * Re-emits each item and the completion delay later on one worker of the scheduler, so their order
 * is kept; an error is passed on at once. Disposing the subscription disposes the worker.
 */
public final class DelayObservable<T> extends ObjectHolder<T, T> {
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public DelayObservable(ObservableSource2<T> source, long delay, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(final Subscriber<? super T> downstream) {
        final Scheduler.Worker worker = scheduler.createWorker();
        ((ObservableSource2<T>) this.value).subscribe(new Subscriber<T>() {
            @Override
            public void onSubscribe(final Disposable upstream) {
                downstream.onSubscribe(new Disposable() {
                    @Override
                    public void dispose() {
                        upstream.dispose();
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                });
            }

            @Override
            public void onNext(final T item) {
                worker.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onNext(item);
                    }
                }, delay, unit);
            }

            @Override
            public void onError(final Throwable error) {
                worker.scheduleNow(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onError(error);
                        worker.dispose();
                    }
                });
            }

            @Override
            public void onComplete() {
                worker.scheduleDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onComplete();
                        worker.dispose();
                    }
                }, delay, unit);
            }
        });
    }
}
