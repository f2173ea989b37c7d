/*
 * Moves the subscription to the upstream source onto a scheduler. subscribeActual first hands the
 * downstream a wrapper, then schedules a task whose run subscribes the source, held in the
 * inherited value field, with that wrapper. The wrapper passes every signal straight downstream
 * and keeps two disposables: the upstream one, set in onSubscribe, and the scheduled task's one,
 * held in itself.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable<T> extends ObjectHolder<T, T> {

  public final Scheduler scheduler;

  public SubscribeOnObservable(ObservableSource2<T> source, Scheduler scheduler) {
    super(source);
    this.scheduler = scheduler;
  }

  public final void subscribeActual(Subscriber<? super T> subscriber) {
    SubscribeObserver<T> subscribe = new SubscribeObserver<>(subscriber);
    // onSubscribe comes before scheduling, so the downstream can dispose even before the task
    // starts; dispose then cancels the scheduled task as well as any upstream.
    subscriber.onSubscribe(subscribe);
    final SubscribeTask task = new SubscribeTask(subscribe);
    subscribe.setDisposable(scheduler.scheduleDirect(task));
  }

  public final class SubscribeTask implements Runnable {

    public final SubscribeObserver<T> source;

    public SubscribeTask(SubscribeObserver<T> object) {
      source = object;
    }

    public void run() {
      ((ObservableSource2) value)
          .subscribe(source);
    }
  }

  public static final class SubscribeObserver<T> extends AtomicReference<Disposable>
      implements Subscriber<T>, Disposable {

    private static final long serialVersionUID = 8094547886072529208L;
    final Subscriber<? super T> downstream;
    final AtomicReference<Disposable> upstream;

    public SubscribeObserver(Subscriber<? super T> subscriber) {
      downstream = subscriber;
      upstream = new AtomicReference<>();
    }

    public final void dispose() {
      DisposableHelper.dispose(upstream);
      DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
      // Only the scheduled-task slot is checked, and dispose always moves that slot to the
      // disposed state.
      return DisposableHelper.isDisposed(get());
    }

    public final void onComplete() {
      downstream.onComplete();
    }

    public final void onError(Throwable throwable) {
      downstream.onError(throwable);
    }

    public final void onNext(T object) {
      downstream.onNext(object);
    }

    public final void onSubscribe(Disposable disposable) {
      DisposableHelper.setOnce(upstream, disposable);
    }

    public final void setDisposable(Disposable disposable) {
      DisposableHelper.setOnce(this, disposable);
    }
  }
}
