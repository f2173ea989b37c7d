/*
 * Bridges a Subscriber-based Observable to an EventObserver. Each subscription wraps the
 * downstream in a SubscriberAdapter and subscribes that adapter to the source. The adapter passes
 * items, errors and completion on unchanged and hands itself to the downstream as the subscription
 * control.
 */
package app.media;

public final class SourceObservable<T> extends Observable2<T> {
  public final Observable<T> source;

  public SourceObservable(Observable<T> source) {
    this.source = source;
  }

  @Override
  public final void subscribeActual(EventObserver<? super T> downstream) {
    SubscriberAdapter adapter = new SubscriberAdapter<>(downstream);
    source.subscribe(adapter);
  }

  public static final class SubscriberAdapter<T> implements Subscriber<T>, SubscriptionControl {
    public final EventObserver<? super T> downstream;
    public Disposable disposable;

    @Override
    public final void onError(Throwable error) {
      downstream.onError(error);
    }

    @Override
    public final void onNext(T value) {
      downstream.onNext(value);
    }

    @Override
    public final void onComplete() {
      downstream.onComplete();
    }

    @Override
    public final void cancel() {
      // Cancelling disposes the Disposable received in onSubscribe, so the field is set only after
      // the source has called onSubscribe.
      disposable.dispose();
    }

    @Override
    public final void request(long count) {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
      this.disposable = disposable;
      downstream.onSubscribe(this);
    }

    public SubscriberAdapter(EventObserver<? super T> downstream) {
      this.downstream = downstream;
    }
  }
}
