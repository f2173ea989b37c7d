package app.media;

/**
 * @描述 三个参数的 {@link java.util.function.Function}
 */
public interface TriFunction<T1, T2, T3, R> {
    R invoke(T1 p1, T2 p2, T3 p3);
}
