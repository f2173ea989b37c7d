package app.media;

/**
 * Adds getArity to FunctionMarker.
 */
public interface LambdaFunction<R> extends FunctionMarker<R> {
    int getArity();
}
