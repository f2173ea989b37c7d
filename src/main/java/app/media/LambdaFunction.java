/*
 * Kotlin Function type that also reports its arity through getArity.
 */
package app.media;

public interface LambdaFunction<R> extends kotlin.Function<R> {
    int getArity();
}
