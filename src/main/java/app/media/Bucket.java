package app.media;

import java.util.ArrayDeque;

/**
 * One size class of a pool: the free values of itemSize bytes, at most maxLength of them counting
 * the ones in use. The pool keeps inUseLength and frees what it doesn't park here.
 */
public final class Bucket<V> {
    public final int itemSize;
    public final int maxLength;
    public final ArrayDeque<V> freeList = new ArrayDeque<>();
    public int inUseLength;

    public Bucket(int itemSize, int maxLength, int inUseLength) {
        Preconditions.checkState(itemSize > 0);
        Preconditions.checkState(maxLength >= 0);
        Preconditions.checkState(inUseLength >= 0);
        this.itemSize = itemSize;
        this.maxLength = maxLength;
        this.inUseLength = inUseLength;
    }

    /** A free value, or null when none is parked. */
    public V pop() {
        return freeList.poll();
    }

    public void release(V value) {
        freeList.add(value);
    }
}
