package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers upstream items into lists of count and emits each list once full; on completion a
 * partly filled list is emitted before completing.
 */
public final class BufferObservable<T> extends Observable<List<T>> {
    public final ObservableSource2<T> source;
    public final int count;

    public BufferObservable(ObservableSource2<T> source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public void subscribeActual(final Subscriber<? super List<T>> observer) {
        source.subscribe(new Subscriber<T>() {
            List<T> buffer = new ArrayList<>(count);

            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T item) {
                buffer.add(item);
                if (buffer.size() == count) {
                    List<T> full = buffer;
                    buffer = new ArrayList<>(count);
                    observer.onNext(full);
                }
            }

            @Override
            public void onError(Throwable ex) {
                buffer = null;
                observer.onError(ex);
            }

            @Override
            public void onComplete() {
                List<T> rest = buffer;
                buffer = null;
                if (rest != null && !rest.isEmpty()) {
                    observer.onNext(rest);
                }
                observer.onComplete();
            }
        });
    }
}
