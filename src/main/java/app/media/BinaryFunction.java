/*
 * Declares a two-argument function type that Kotlin code can call as a Function.
 */
package app.media;

public interface BinaryFunction<P1, P2, R> extends kotlin.Function<R> {
   R invoke(P1 p1, P2 p2);
}
