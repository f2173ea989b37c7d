package app.media;

/**
 * A Function taking one argument.
 *
 * <pre>
 * function(P1, R)
 * </pre>
 *
 * @param <P1> the first input argument
 * @param <R> the return value
 */
public interface UnaryFunction<P1, R> extends kotlin.Function<R> {
    /**
     * The invoke function.
     */
    R invoke(P1 p1);
}
