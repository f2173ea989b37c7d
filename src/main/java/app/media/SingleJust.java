/*
 * Turns a multi-item source into a single result. JustObserver keeps only the latest item and on
 * completion emits it as success, or emits the default when nothing arrived, or emits
 * NoSuchElementException when both are null. Errors pass straight through, and the downstream
 * disposes the upstream through the observer.
 */
package app.media;

import java.util.NoSuchElementException;

public final class SingleJust<T> extends AbstractObservable2<T> {

  public final ObservableSource2<T> source;

  public final T value;

  public SingleJust(ObservableSource2<T> source, T value) {
    this.source = source;
    this.value = value;
  }

  @Override
  public final void subscribeActual(ResultObserver2<? super T> observer) {
    source.subscribe(new JustObserver<T>(observer, value));
  }

  public static final class JustObserver<T> implements Subscriber<T>, Disposable {
    public final ResultObserver2<? super T> downstream;

    public final T defaultValue;

    public Disposable upstream;

    public T latest;

    public JustObserver(ResultObserver2<? super T> observer, T defaultValue) {
      this.downstream = observer;
      this.defaultValue = defaultValue;
    }

    @Override
    public void onSubscribe(Disposable d) {
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(T t) {
      // Each item overwrites the previous one, so only the last item before completion counts.
      latest = t;
    }

    @Override
    public void onError(Throwable t) {
      // Marking the upstream as DISPOSED makes isDisposed report true once the stream has
      // terminated.
      upstream = DisposableHelper.DISPOSED;
      latest = null;
      downstream.onError(t);
    }

    @Override
    public void onComplete() {
      upstream = DisposableHelper.DISPOSED;
      T v = latest;
      // Example: items 1 then 2, then completion, gives success(2). No items with a default of 5
      // gives success(5).
      if (v != null) {
        latest = null;
      } else {
        v = defaultValue;
        if (v == null) {
          downstream.onError(new NoSuchElementException());
          return;
        }
      }
      downstream.onSuccess(v);
    }

    @Override
    public void dispose() {
      upstream.dispose();
      upstream = DisposableHelper.DISPOSED;
    }

    @Override
    public boolean isDisposed() {
      return upstream == DisposableHelper.DISPOSED;
    }
  }
}
