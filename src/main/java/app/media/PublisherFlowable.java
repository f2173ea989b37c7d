/*
 * Adapts a source publisher into an Observable by relaying its events to a subscriber.
 * subscribeActual wraps the incoming subscriber in a PublisherSubscriber and subscribes that
 * wrapper to the source, which must be an Observable2 for the cast to succeed. The wrapper passes
 * each onNext, onError and onComplete straight through. On subscription it hands itself to the
 * downstream as the Disposable, then requests an unbounded amount. Disposing it cancels the stored
 * upstream subscription.
 */
package app.media;

public final class PublisherFlowable<T> extends Observable<T> {
    public final Publisher<? extends T> source;

    public PublisherFlowable(Publisher<? extends T> source) {
        this.source = source;
    }

    /**
     * Sits between the source and one downstream subscriber; its subscription field is null until
     * onSubscribe accepts a control, and is CANCELLED after dispose.
     */
    public static final class PublisherSubscriber<T> implements TypedSource<T>, Disposable {
        public final Subscriber<? super T> downstream;
        public SubscriptionControl subscription;

        public PublisherSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            // Replacing the control with the CANCELLED marker is what isDisposed tests.
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T item) {
            downstream.onNext(item);
        }

        @Override
        public void onSubscribe(SubscriptionControl control) {
            // validate decides whether this control is accepted; when it is not, the control is
            // neither stored nor requested from.
            if (SubscriptionHelper.validate(subscription, control)) {
                subscription = control;
                // The downstream receives this wrapper before any request, so it can dispose
                // before items start to flow.
                downstream.onSubscribe(this);
                // Long.MAX_VALUE asks for an unbounded number of items, so the source is never
                // throttled by this relay.
                control.request(Long.MAX_VALUE);
            }
        }
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        PublisherFlowable.PublisherSubscriber<T> publisherSubscriber = new PublisherFlowable.PublisherSubscriber<>(subscriber);
        // Throws ClassCastException if the source is not an Observable2.
        Observable2 flowable = (Observable2) source;
        flowable.subscribe(publisherSubscriber);
    }
}
