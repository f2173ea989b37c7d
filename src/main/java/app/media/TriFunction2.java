/*
 * Function of three arguments that returns an R.
 */
package app.media;

public interface TriFunction2<P1, P2, P3, R> extends Marker19<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
