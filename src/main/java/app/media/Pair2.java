package app.media;

/**
 * A test of two values, such as a comparer or a retry predicate.
 */
public interface Pair2<T1, T2> {
    boolean test(T1 t1, T2 t2);
}
