/*
 * Declares the callbacks a source delivers: subscription, each item, an error, and completion.
 */
package app.media;

public interface Subscriber<T> {

  public void onSubscribe(Disposable s);


  public void onNext(T item);


  public void onError(Throwable ex);


  public void onComplete();

}
