/*
 * Resubscribes to a source after each error for as long as a predicate, given the running retry
 * count and the error, returns true. The downstream receives one AtomicDisposable that each new
 * upstream subscription replaces, so disposing it stops further retries. The observer's own
 * counter serializes resubscription, so a retry requested during an attempt is replayed by a loop
 * instead of recursing.
 */
package app.media;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicInteger;

public final class RetryObservable<T> extends ObjectHolder<T, T> {

    public final Pair2<? super Integer, ? super Throwable> predicate;

    public RetryObservable(Observable<T> source, Pair2<? super Integer, ? super Throwable> predicate) {

        super(source);

        this.predicate = predicate;

    }


    @Override

    public final void subscribeActual(Subscriber<? super T> s) {

        AtomicDisposable sa = new AtomicDisposable();

        s.onSubscribe(sa);


        RetryObserver<T> rs = new RetryObserver<T>(s, predicate, sa, (ObservableSource2) value);

        rs.subscribeNext();

    }


    public static final class RetryObserver<T> extends AtomicInteger

            implements Subscriber<T> {


        private static final long serialVersionUID = -7098360935104053232L;


        final Subscriber<? super T> downstream;

        final AtomicDisposable upstream;

        final ObservableSource2<? extends T> source;

        final Pair2<? super Integer, ? super Throwable> predicate;

        int retries;


        public RetryObserver(Subscriber<? super T> downstream,

                      Pair2<? super Integer, ? super Throwable> predicate, AtomicDisposable upstream, ObservableSource2<? extends T> source) {

            this.downstream = downstream;

            this.upstream = upstream;

            this.source = source;

            this.predicate = predicate;

        }


        @Override

        public void onSubscribe(Disposable d) {

            upstream.replace(d);

        }


        @Override

        public void onNext(T t) {

            downstream.onNext(t);

        }


        @Override

        public void onError(Throwable t) {

            boolean b;

            try {

                Pair2<? super Integer, ? super Throwable> predicate = this.predicate;

                // Pre-increment means the first error is tested with 1, the second with 2, and so
                // on.
                Integer integer = ++retries;

                b = predicate.test(integer, t);

            } catch (Throwable e) {

                Args.throwIfFatal(e);

                // When the predicate itself throws, the original error and the predicate's failure
                // are reported together and no retry happens.
                downstream.onError(new CompositeException(t, e));

                return;

            }

            if (!b) {

                downstream.onError(t);

                return;

            }

            subscribeNext();

        }


        @Override

        public void onComplete() {

            downstream.onComplete();

        }


        public void subscribeNext() {

            // Only the caller that moves the counter from 0 runs the loop, and the others just
            // bump it. Example: if onError arrives synchronously inside source.subscribe, the
            // counter goes from 1 to 2, the inner call returns, and addAndGet(-1) leaves 1, so the
            // loop subscribes again. The next addAndGet(-1) reaches 0 and exits.
            if (getAndIncrement() == 0) {

                int missed = 1;

                for (; ; ) {

                    if (upstream.isDisposed()) {

                        return;

                    }


                    source.subscribe(this);


                    missed = addAndGet(-missed);

                    if (missed == 0) {

                        break;

                    }

                }

            }

        }

    }
}
