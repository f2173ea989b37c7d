/*
 * Source base class whose subscribe calls subscribeActual and funnels failures:
 * NullPointerExceptions pass through, and other throwables that Args.throwIfFatal lets through are
 * reported to RxPlugins and rethrown inside a NullPointerException.
 */
package app.media;

public abstract class Observable2<T> implements PublisherSource<T> {

    /**
     * Read from system property rx2.buffer-size, default 128, never below 1.
     */
    public static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128));

    public final void subscribe(TypedSource<? super T> s) {
        try {
            subscribeActual(s);
        } catch (NullPointerException ex) { // NOPMD
            throw ex;
        } catch (Throwable ex) {
            Args.throwIfFatal(ex);
            RxPlugins.reportUnhandledError(ex);
            NullPointerException e = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            e.initCause(ex);
            throw e;
        }
    }

    public abstract void subscribeActual(EventObserver<? super T> observer);
}
