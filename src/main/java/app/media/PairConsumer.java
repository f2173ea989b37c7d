/*
 * Callback that receives two values together and returns nothing.
 */
package app.media;

public interface PairConsumer<T1, T2> {
    void accept(T1 t1, T2 t2);
}
