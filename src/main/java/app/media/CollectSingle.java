/*
 * Gathers every item of a source into one container made per subscriber, and emits that container
 * as a single success when the source completes. subscribeActual gets a fresh container from the
 * supplier, then subscribes a CollectSubscriber that passes the container and each item to the
 * collector. getSource offers the same work as an Observable through ScalarCollect.
 */
package app.media;

import java.util.concurrent.Callable;

public final class CollectSingle<T, U> extends AbstractObservable2<U> implements ObservableProvider<U>
{
  public final ObservableSource2<T> source;
  public final Callable<? extends U> initialSupplier;
  public final PairConsumer<? super U, ? super T> collector;
  
  public CollectSingle(ObservableSource2<T> source, Callable<? extends U> supplier, PairConsumer<? super U, ? super T> collector)
  {
    this.source = source;
    this.initialSupplier = supplier;
    this.collector = collector;
  }
  
  @Override
  public final Observable<U> getSource()
  {
    return new ScalarCollect<>(source, initialSupplier, collector);
  }
  
  @Override
  public final void subscribeActual(ResultObserver2<? super U> observer)
  {
    U u;
    
    try {
      // If the supplier throws or returns null, the observer gets that error and the source is
      // never subscribed.
      u = initialSupplier.call();
      Checks.requireNonNull(u, "The initialSupplier returned a null value");
    } catch (Throwable ex) {
      EmptyDisposable3.error(ex, observer);
      return;
    }
    
    source.subscribe(new CollectSubscriber<>(observer, u, collector));
  }
  
  public static final class CollectSubscriber<T, U> implements Subscriber<T>, Disposable
  {
    public final ResultObserver2<? super U> downstream;
    public final PairConsumer<? super U, ? super T> collectorFn;
    public final U collection;
    
    public Disposable upstream;
    
    public boolean done;
    
    public CollectSubscriber(ResultObserver2<? super U> actual, U collection, PairConsumer<? super U, ? super T> collectorFn)
    {
      this.downstream = actual;
      this.collectorFn = collectorFn;
      this.collection = collection;
    }
    
    @Override
    public final void onSubscribe(Disposable d)
    {
      if (DisposableHelper.validate(this.upstream, d))
      {
        this.upstream = d;
        
        downstream.onSubscribe(this);
      }
    }
    
    @Override
    public final void onNext(T t)
    {
      // Items that arrive after a terminal event or after a collector failure are dropped.
      if (done)
        return;
      
      try
      {
        collectorFn.accept(collection, t);
      } catch (Throwable ex)
      {
        // The upstream is disposed before the error is signalled, so the source stops feeding a
        // collector that has already failed.
        upstream.dispose();
        onError(ex);
      }
    }
    
    @Override
    public final void onError(Throwable t)
    {
      // A second error after termination goes to RxPlugins instead of the downstream, which sees
      // at most one terminal event.
      if (done)
      {
        RxPlugins.reportUnhandledError(t);
        return;
      }
      
      done = true;
      
      downstream.onError(t);
    }
    
    @Override
    public final void onComplete()
    {
      if (done)
        return;
        
      done = true;
      
      downstream.onSuccess(collection);
    }
    
    @Override
    public final void dispose()
    {
      upstream.dispose();
    }
    
    @Override
    public final boolean isDisposed()
    {
      return upstream.isDisposed();
    }
  }
}
