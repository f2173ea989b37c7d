/*
 * Wraps a source so that each subscriber is reached through a DisposingObserver, which carries
 * both the onSubscribe callback and the onCancel task.
 */
package app.media;

public final class FlowableDoOnLifecycle<T> extends ObjectHolder<T, T>
{
  
  public final Callback3<? super Disposable> onSubscribe;
  public final Task2 onCancel;
  
  public FlowableDoOnLifecycle(Observable<T> source, Callback3<? super Disposable> onSubscribe, Task2 onCancel)
  {
    super(source);
    this.onSubscribe = onSubscribe;
    this.onCancel = onCancel;
  }
  
  @Override
  public final void subscribeActual(Subscriber<? super T> observer)
  {
    ((ObservableSource2) value).subscribe(new DisposingObserver<>(observer, onSubscribe, onCancel));
  }
}
