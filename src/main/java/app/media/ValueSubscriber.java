/*
 * Keeps only the latest item, without counting down; an error clears the value, stores the error
 * and counts down once.
 */
package app.media;

public final class ValueSubscriber<T> extends BlockingObserver2<T> {

    public ValueSubscriber(int countDown) {
        super(countDown);
    }

    @Override
    public final void onNext(T t) {
        value = t;
    }

    @Override
    public final void onError(Throwable e) {
        value = null;
        error = e;
        countDown();
    }
}
