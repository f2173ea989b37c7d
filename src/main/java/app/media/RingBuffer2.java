/*
 * Declares an abstract holder of a slot array with head and tail indices.
 */
package app.media;

public abstract class RingBuffer2<S extends Predicate3<?>> {
    public S[] slots;

    public int head;
    public int tail;
}
