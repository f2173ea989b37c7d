/*
 * Abstract observable that keeps the upstream source subclasses map from.
 */
package app.media;

public abstract class MappedResult<T, R> extends Observable2<R> {

    public final Observable2<T> source;

    public MappedResult(SourceObservable source) {
        this.source = source;
    }

}
