package app.media;

/**
 * Function that maps two values to one result.
 */
public interface BiMapper<T1, T2, R> {
    R apply(T1 a1, T2 a2);
}
