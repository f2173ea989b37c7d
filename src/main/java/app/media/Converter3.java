package app.media;

/**
 * Three independent operations; the type E applies only to accept.
 */
public interface Converter3<E> {
    FailedValue convert(Object value);

    void accept(E frameObject);

    Object create();
}
