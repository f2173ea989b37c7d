package app.media;

/**
 * The body of an Observable made by Observable.create: it is called once per subscriber and
 * pushes its signals through the emitter.
 */
public interface EmitterSource<T> {
    void subscribe(DisposableEmitter<T> emitter) throws Exception;
}
