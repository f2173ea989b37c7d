package app.media;

/**
 * Makes a C for a T: the HTTP connection pool's factory of a new connection for a route.
 */
public interface Converter<T, C> {
    C convert(T t);
}
