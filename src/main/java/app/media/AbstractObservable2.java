/*
 * Base for sources that deliver one result: subscribe2 rejects a null observer and passes it to
 * the subclass's subscribeActual. A NullPointerException is rethrown as is; any other failure that
 * Args.throwIfFatal lets through is rethrown as a new NullPointerException with that failure as
 * its cause. blockingGet subscribes a BlockingObserver and waits for its result.
 */
package app.media;

public abstract class AbstractObservable2<T> implements Publisher<T> {

    @Override
    public final void subscribe2(ResultObserver2<? super T> subscriber) {
        Checks.requireNonNull(subscriber, "subscriber is null");
        try {
            subscribeActual(subscriber);
            return;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable failure) {
            // Non-fatal failures are reported as an NPE carrying the original cause
            Args.throwIfFatal(failure);
            NullPointerException errorSubscriberException = new NullPointerException("subscribeActual failed");
            errorSubscriberException.initCause(failure);
            throw errorSubscriberException;
        }
    }

    public abstract void subscribeActual(ResultObserver2<? super T> observer);

    public final T blockingGet() {
        BlockingObserver observer = new BlockingObserver(1);
        subscribe2(observer);
        return (T) observer.awaitResult();
    }
}
