/*
 * Adapts a source that emits one value or an error into an Observable: each subscription wraps the
 * downstream subscriber in a WrappedObserver and subscribes that observer to the source.
 */
package app.media;

public final class WrappedSingleSource<T> extends Observable<T> {
   public final Publisher<? extends T> source;

   public WrappedSingleSource(AbstractObservable2 source) {
      this.source = source;
   }

   @Override
   public final void subscribeActual(Subscriber<? super T> downstream) {
      WrappedObserver<T> observer = new WrappedObserver<>(downstream);
      this.source.subscribe2(observer);
   }

   // Relays the single result or error of the source to the downstream subscriber.
   public static final class WrappedObserver<T> extends ResultDisposable<T> implements ResultObserver2<T> {
      private static final long serialVersionUID = 3786543492451018833L;
      Disposable upstream;

      public WrappedObserver(Subscriber<? super T> downstream) {
         super(downstream);
      }

      @Override
      public void dispose() {
         super.dispose();
         this.upstream.dispose();
      }

      @Override
      public void onError(Throwable error) {
         this.error(error);
      }

      @Override
      public void onSubscribe(Disposable upstream) {
         // Only the first upstream is accepted; the observer then hands itself downstream, so
         // disposing it there also disposes the upstream.
         if (DisposableHelper.validate(this.upstream, upstream)) {
            this.upstream = upstream;
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void onSuccess(T value) {
         // The single value is delivered downstream through complete, as errors are through error,
         // both inherited from ResultDisposable.
         this.complete(value);
      }
   }
}
