/*
 * Keeps a growable table of slots in a volatile AtomicReferenceArray, where writes past the end
 * copy everything into a larger array and then publish it. get returns null for any index at or
 * past the current length instead of throwing, and size reports the capacity rather than how many
 * slots are filled.
 */
package app.media;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class AtomicSlotArray<T> {
    private volatile AtomicReferenceArray<T> array;

    /**
     * In-range writes go in place. Otherwise the array grows to the larger of index+1 and double its
     * length, so with length 4, index 5 gives 8 and index 10 gives 11.
     */
    public final void set(int index, CoroutineScheduler.Worker worker) {
        AtomicReferenceArray<T> current = this.array;
        int length = current.length();
        if (index < length) {
            current.set(index, (T) worker);
            return;
        }
        int newLength = index + 1;
        int doubledLength = length * 2;
        if (newLength < doubledLength) {
            newLength = doubledLength;
        }
        AtomicReferenceArray<T> grown = new AtomicReferenceArray<>(newLength);
        for (int j = 0; j < length; j++) {
            grown.set(j, current.get(j));
        }
        grown.set(index, (T) worker);
        // The new array replaces the old one only after the copy and the write are complete.
        this.array = grown;
    }

    public AtomicSlotArray(int initialLength) {
        this.array = new AtomicReferenceArray<>(initialLength);
    }

    public final T get(int index) {
        AtomicReferenceArray<T> current = this.array;
        // Only the upper bound is checked here, so a negative index still reaches the array and
        // throws IndexOutOfBoundsException.
        if (index < current.length()) {
            return current.get(index);
        }
        return null;
    }

    public final int size() {
        return this.array.length();
    }
}
