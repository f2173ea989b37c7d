/*
 * Adapts an ObservableSource2 to Observable by handing every subscriber directly to the wrapped
 * source.
 */
package app.media;

public final class FlowableWrapper<T> extends Observable<T> {

    public final ObservableSource2<T> source;

    public FlowableWrapper(ObservableSource2<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(s);
    }
}
