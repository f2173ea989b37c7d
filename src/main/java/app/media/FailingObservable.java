/*
 * Keeps a value through ObjectHolder but never calls a Subscriber method: throw null raises a
 * NullPointerException, which the first catch rethrows straight to whoever subscribes.
 */
package app.media;

public final class FailingObservable<R, T> extends ObjectHolder<R, R> {
    @Override
    public final void subscribeActual(Subscriber<? super R> subscriber) {
        // Subscribing always fails with a NullPointerException
        try {
            throw null;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            Args.throwIfFatal(th);
            RxPlugins.reportUnhandledError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    public FailingObservable(Object obj) {
        super(obj);
    }
}
