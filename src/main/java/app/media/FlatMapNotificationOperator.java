/*
 * Maps each upstream item to a Notification2 and turns that notification into a downstream signal:
 * a value becomes onNext, an error becomes onError and an empty notification becomes onComplete.
 * The operator only wraps the source; per-subscription state lives in the inner subscriber, which
 * the downstream also receives as its Disposable. A done flag keeps more than one terminal event
 * from reaching downstream.
 */
package app.media;

public final class FlatMapNotificationOperator<T, R> extends ObjectHolder<T, R> {

    public final Transformer2<? super T, ? extends Notification2<R>> mapper;

    public FlatMapNotificationOperator(ObservableSource2<T> source, Transformer2<? super T, ? extends Notification2<R>> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Subscriber<? super R> t) {
        FlatMapNotificationSubscriber subscriber = new FlatMapNotificationSubscriber<T, R>(t, mapper);
        ((ObservableSource2) value).subscribe(subscriber);
    }

    public static final class FlatMapNotificationSubscriber<T, R>
            implements Subscriber<T>, Disposable {

        public final Subscriber<? super R> downstream;
        public final Transformer2<? super T, ? extends Notification2<R>> mapper;
        public Disposable upstream;
        public boolean done;

        public FlatMapNotificationSubscriber(
                Subscriber<? super R> downstream,
                Transformer2<? super T, ? extends Notification2<R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public final void dispose() {
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onNext(T t) {
            // After termination, further items are dropped; an item that is itself an error
            // notification is passed to the global error handler so its error is not lost
            // silently.
            if (done) {
                if (t instanceof Notification2) {
                    Notification2<?> notification = (Notification2<?>) t;
                    if (NotificationLite.isError(notification.value)) {
                        RxPlugins.reportUnhandledError(notification.getError());
                    }
                }
                return;
            }

            Notification2 v;
            Object value;
            try {
                Object mapped = mapper.apply(t);
                Checks.requireNonNull(mapped, "The selector returned a null Notification");
                v = (Notification2) mapped;
                value = v.value;
            } catch (Throwable ex) {
                // Fatal errors are rethrown; for the rest, upstream is cancelled before the error
                // is signalled, so no more items arrive.
                Args.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            if (NotificationLite.isError(value)) {
                upstream.dispose();
                onError(v.getError());
            } else
            if (value == null) {
                upstream.dispose();
                onComplete();
            } else {
                Object item = value;

                if (item == null || NotificationLite.isError(value)) {
                    item = null;
                }
                downstream.onNext((R) item);
            }
        }

        @Override
        public final void onSubscribe(Disposable d) {
            // Only when validate accepts d is it stored and this subscriber handed downstream as
            // its Disposable.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onError(Throwable t) {
            // A second error after termination goes to the global handler instead of downstream.
            if (done) {
                RxPlugins.reportUnhandledError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public final void onComplete() {
            // Completion after termination is ignored silently.
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }
    }
}
