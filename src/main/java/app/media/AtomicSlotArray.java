package app.media;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class AtomicSlotArray<T> {
    private volatile AtomicReferenceArray<T> array;

    /**
     * In-range writes go in place. Otherwise the array grows to the larger of i+1 and double its
     * length, so with length 4, index 5 gives 8 and index 10 gives 11.
     */
    public final void set(int i, CoroutineScheduler.Worker worker) {
        AtomicReferenceArray<T> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, (T) worker);
            return;
        }
        int newLength = i + 1;
        int doubledLength = length * 2;
        if (newLength < doubledLength) {
            newLength = doubledLength;
        }
        AtomicReferenceArray<T> atomicReferenceArray2 = new AtomicReferenceArray<>(newLength);
        for (int j = 0; j < length; j++) {
            atomicReferenceArray2.set(j, atomicReferenceArray.get(j));
        }
        atomicReferenceArray2.set(i, (T) worker);
        this.array = atomicReferenceArray2;
    }

    public AtomicSlotArray(int i) {
        AtomicReferenceArray<T> atomicReferenceArray = new AtomicReferenceArray<>(i);
        this.array = atomicReferenceArray;
    }

    /**
     * An index past the end gives null rather than throwing, but a negative index still throws.
     */
    public final T get(int i) {
        AtomicReferenceArray<T> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    public final int size() {
        return this.array.length();
    }
}
