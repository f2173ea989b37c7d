package app.media;

/**
 * A function of any arity. Arguments arrive as one Object array and the result is R.
 */
public interface VarargsFunction<R> extends FunctionMarker<R>, CallableFunction<R> {
    R invoke(Object... args);
}
