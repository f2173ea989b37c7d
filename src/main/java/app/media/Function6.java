/*
 * Kotlin function type taking six arguments and returning R.
 */
package app.media;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends kotlin.Function<R> {

    public R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);

}
