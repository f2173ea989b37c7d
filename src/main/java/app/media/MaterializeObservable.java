/*
 * Turns every upstream signal into an onNext item carrying a Notification2, so the downstream
 * receives values, the error and completion alike as items. After the error or completion item,
 * the downstream receives a plain onComplete. The observer keeps the upstream disposable and
 * forwards dispose and isDisposed to it.
 */
package app.media;

public final class MaterializeObservable<T>
extends
ObjectHolder<T, Notification2<T>>
 {

    @Override
    public final void subscribeActual(Subscriber<? super Notification2<T>> startingSubscriber) {
        MaterializeObservable.MaterializeObserver<T> materializeObserver = new MaterializeObservable.MaterializeObserver<T>(startingSubscriber);
        ((ObservableSource2<T>) this.value).subscribe(materializeObserver);
    }

    public MaterializeObservable(Object observableSource) {
        super((ObservableSource2<T>) observableSource);
    }

    public static final class MaterializeObserver<T>
            implements
            Subscriber<T>,
            Disposable {

        public final Subscriber<? super Notification2<T>> downstream;
        public Disposable upstream;

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onComplete() {
            // Completion becomes the COMPLETE notification item, and then the downstream completes
            // normally.
            Notification2 complete = Notification2.COMPLETE;
            Subscriber<? super Notification2<T>> subscriber = this.downstream;
            ((Subscriber) subscriber).onNext(complete);
            subscriber.onComplete();
        }

        @Override
        public final void onError(Throwable throwable) {
            Checks.requireNonNull(throwable, "error is null");
            // The error is wrapped through NotificationLite.error and delivered as an item. The
            // downstream then completes, so it never receives onError from this observer.
            Notification2 notification = new Notification2<>(NotificationLite.error(throwable));
            Subscriber<? super Notification2<T>> subscriber = this.downstream;
            ((Subscriber) subscriber).onNext(notification);
            subscriber.onComplete();
        }

        @Override
        public final void onNext(T value) {
            // A null value fails requireNonNull before any notification is built.
            Checks.requireNonNull(value, "value is null");
            Notification2 notification = new Notification2<>(value);
            ((Subscriber) this.downstream).onNext(notification);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // Only a subscription that passes validate is stored, and the downstream gets this
            // observer to dispose through.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        public MaterializeObserver(Subscriber<? super Notification2<T>> subscriber) {
            downstream = subscriber;
        }
    }

}
