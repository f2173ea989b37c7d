package app.media;

/**
 * A push source of values for one Subscriber at a time: subscribe hands the subscriber to
 * subscribeActual, which each operator implements.
 */
public abstract class Observable<T> implements ObservableSource2<T> {

    @Override
    public final void subscribe(Subscriber<? super T> observer) {
        Checks.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) { // NOPMD
            throw e;
        } catch (Throwable e) {
            Args.throwIfFatal(e);
            RxPlugins.reportUnhandledError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(Subscriber<? super T> observer);
}
