package app.media;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands every signal of the source on to the scheduler's worker, in order: onNext, onError and
 * onComplete reach the subscriber on the scheduler's thread. An error is delivered as soon as the
 * drain sees it, dropping items still queued.
 */
public final class ObserveOnObservable<T> extends ObjectHolder<T, T> {
    public final Scheduler scheduler;

    public ObserveOnObservable(ObservableSource2<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribeActual(Subscriber<? super T> observer) {
        if (scheduler instanceof TrampolineScheduler) {
            ((ObservableSource2<T>) value).subscribe(observer);
        } else {
            ((ObservableSource2<T>) value).subscribe(new ObserveOnObserver<T>(observer, scheduler.createWorker()));
        }
    }

    public static final class ObserveOnObserver<T> extends AtomicInteger implements Subscriber<T>, Disposable, Runnable {
        private static final long serialVersionUID = 6576896619930983584L;
        public final Subscriber<? super T> downstream;
        public final Scheduler.Worker worker;
        public final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<T>();
        public Disposable upstream;
        public Throwable error;
        public volatile boolean done;
        public volatile boolean disposed;

        public ObserveOnObserver(Subscriber<? super T> downstream, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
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
            queue.offer(t);
            schedule();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            error = t;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        public void schedule() {
            if (getAndIncrement() == 0) {
                worker.scheduleNow(this);
            }
        }

        @Override
        public void run() {
            int missed = 1;
            for (;;) {
                for (;;) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                    boolean d = done;
                    Throwable e = error;
                    if (d && e != null) {
                        disposed = true;
                        queue.clear();
                        downstream.onError(e);
                        worker.dispose();
                        return;
                    }
                    T v = queue.poll();
                    if (v == null) {
                        if (d) {
                            disposed = true;
                            downstream.onComplete();
                            worker.dispose();
                            return;
                        }
                        break;
                    }
                    downstream.onNext(v);
                }
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                upstream.dispose();
                worker.dispose();
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
