/*
 * Kotlin function type whose invoke takes any number of untyped arguments and returns an R.
 */
package app.media;

public interface VarargsFunction<R> extends kotlin.Function<R>, kotlin.jvm.internal.FunctionBase<R> {
    R invoke(Object... args);
}
