/*
 * Subscribes a Subscriber to the held source by wrapping it in WrapperObserver, which forwards
 * every event unchanged and passes itself downstream as the Disposable. subscribeActual casts the
 * value kept by ObjectHolder to ObservableSource2, so the constructor's source must be one.
 */
package app.media;

public final class ObservableWrapper3<T> extends ObjectHolder<T, T> {
   public ObservableWrapper3(Object source) {
      super(source);
   }

   @Override
   public final void subscribeActual(Subscriber<? super T> subscriber) {
      ObservableWrapper3.WrapperObserver observer = new ObservableWrapper3.WrapperObserver(subscriber);
      ((ObservableSource2)value).subscribe(observer);
   }

   public static final class WrapperObserver<T> implements Subscriber<T>, Disposable {
      public final Subscriber<? super T> downstream;
      public Disposable upstream;

      public WrapperObserver(Subscriber<? super T> downstream) {
         this.downstream = downstream;
      }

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
         this.downstream.onComplete();
      }

      @Override
      public final void onError(Throwable error) {
         this.downstream.onError(error);
      }

      @Override
      public final void onNext(T item) {
         this.downstream.onNext(item);
      }

      /**
       * Only when DisposableHelper.validate accepts the new disposable is it stored and this
       * wrapper passed downstream. dispose and isDisposed rely on that having happened, since
       * upstream is null before it.
       */
      @Override
      public final void onSubscribe(Disposable disposable) {
         if(DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            this.downstream.onSubscribe(this);
         }

      }
   }
}
