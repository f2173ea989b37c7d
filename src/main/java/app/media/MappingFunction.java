/*
 * Adapts a Transformer2 into one of two mapping steps chosen by kind. Kind 0 maps an entry to an
 * Iterable and wraps it as an observable; any other kind zips a list of sources with the mapper.
 */
package app.media;

import java.util.List;

public final class MappingFunction implements Transformer2 {

    public final int kind;
    public final Transformer2 mapper;

    public MappingFunction(Transformer2 mapper, int kind) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(Object entry) {
        if (kind == 0) {
            Object result = mapper.apply(entry);
            // A null result fails here with the given message before any wrapping.
            Checks.requireNonNull(result, "The mapper returned a null Iterable");
            return new IterableObservable<>((Iterable) result);

        } else {

            List sources = (List) entry;

            // The entry must be a List of sources; the zip uses the buffer size returned by
            // Observable.bufferSize().
            return Observable.zipIterable(sources, mapper, false, Observable.bufferSize());
        }
    }
}
