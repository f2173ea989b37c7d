/*
 * Subscribes to the wrapped source again each time it completes, until the requested number of
 * subscriptions has run. Items and errors pass straight through, and the first error ends the
 * sequence with no retry. One AtomicDisposable, handed to the downstream, holds whichever upstream
 * subscription is current, so a single dispose stops the repeating.
 */
package app.media;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatObservable<T> extends ObjectHolder<T, T> {
    public final long times;

    public RepeatObservable(Observable<T> observable, long j) {
        super(observable);
        this.times = j;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> observer) {
        AtomicDisposable ad = new AtomicDisposable();
        // The downstream gets the shared disposable before the first upstream subscription, so
        // disposing at any point cuts the chain.
        observer.onSubscribe(ad);
        // The first subscription is counted here, so remaining starts at times minus 1, and
        // Long.MAX_VALUE means repeat without end. For times 3, remaining goes 2, 1, 0 across
        // completions, giving three subscriptions before the downstream completes.
        RepeatObservable.RepeatObserver<T> repeatObserver = new RepeatObservable.RepeatObserver<>(observer, this.times == Long.MAX_VALUE ? Long.MAX_VALUE : this.times - 1L, ad, (ObservableSource2) this.value);
        repeatObserver.subscribeNext();
    }

    public static final class RepeatObserver<T> extends AtomicInteger implements Subscriber<T> {
        private static final long serialVersionUID = -7098360935104053232L;
        final Subscriber<? super T> downstream;
        final AtomicDisposable disposable;
        final ObservableSource2<? extends T> source;
        long remaining;

        public RepeatObserver(Subscriber<? super T> arg, long remaining, AtomicDisposable disposable, ObservableSource2<? extends T> source) {
            super();
            this.downstream = arg;
            this.disposable = disposable;
            this.source = source;
            this.remaining = remaining;
        }

        @Override
        public void onComplete() {
            long remaining = this.remaining;
            // Long.MAX_VALUE is never decremented, which keeps an unbounded repeat unbounded.
            if(remaining != Long.MAX_VALUE) {
                this.remaining = remaining - 1L;
            }
            if(remaining != 0L) {
                this.subscribeNext();
            }
            else {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable arg) {
            this.downstream.onError(arg);
        }

        @Override
        public void onNext(T arg) {
            this.downstream.onNext(arg);
        }

        @Override
        public void onSubscribe(Disposable arg) {
            // Each new upstream subscription takes the place of the previous one in the shared
            // disposable.
            this.disposable.replace(arg);
        }

        public void subscribeNext() {
            // Work-in-progress counter: only one resubscription loop runs at a time
            if(this.getAndIncrement() == 0) {
                int missed = 1;
                while(true) {
                    // Stops resubscribing once the downstream has disposed.
                    if(this.disposable.isDisposed()) {
                        break;
                    }

                    this.source.subscribe(this);
                    // If the source completed synchronously during subscribe, onComplete raised
                    // the counter. The loop then resubscribes here instead of recursing, and it
                    // returns only when no completions are outstanding.
                    missed = this.addAndGet(-missed);
                    if(missed != 0) {
                        continue;
                    }

                    return;
                }
            }
        }
    }
}
