/*
 * A Kotlin function type that takes four arguments and returns one result.
 */
package app.media;

public interface QuadFunction<P1, P2, P3, P4, R> extends kotlin.Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
