/*
 * Observable that completes each subscriber at once with no items. As a ResultCallable it yields
 * null. One shared instance is exposed.
 */
package app.media;

public final class EmptyObservable extends Observable<Object> implements ResultCallable<Object> {

    public static final EmptyObservable instance = new EmptyObservable();

    @Override
    public void subscribeActual(Subscriber<? super Object> observer) {
        EmptyDisposable3.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
