package app.media;

/**
 * A source of at most one value, or completion without one, or an error: subscribe hands the
 * listener to subscribeActual.
 */
public abstract class AbstractObservable<T> implements ObservableSource<T> {

    @Override
    public final void subscribe(SingleResultListener<? super T> observer) {
        Checks.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) { // NOPMD
            throw e;
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(SingleResultListener<? super T> observer);
}
