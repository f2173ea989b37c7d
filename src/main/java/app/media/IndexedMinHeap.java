/*
 * Keeps scheduled nodes in an array-backed binary min-heap, ordered by Comparable with the
 * smallest at slot 0. Each node records its own slot, so a node can be removed from the middle,
 * not only from the top. insert appends at the end and sifts up; removeAt swaps the target with
 * the last element, shrinks the size and moves the swapped-in element up or down. poll removes
 * slot 0 under the heap's lock. swap updates both nodes' indices on every exchange, keeping each
 * node's stored index equal to its slot.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public class IndexedMinHeap<T extends PickerListener & Comparable<? super T>> {
    public T[] heap;
    /**
     * Number of live slots; slots from _size upward are null.
     */
    private volatile int _size = 0;

    public final void insert(Scheduling.ScheduledNode node) {
        // The node's owner is set to this heap before it is placed; removeAt resets it to null.
        node.setReference((Scheduling.ScheduledHeap) this);
        PickerListener[] a = this.heap;
        // Storage is allocated lazily with capacity 4 and doubled when full, so a fifth insert
        // grows the array from 4 to 8.
        if (a == null) {
            a = new PickerListener[4];
            this.heap = (T[]) a;
        } else if (this._size >= a.length) {
            int newSize = this._size * 2;
            a = Arrays.copyOf(a, newSize);
            Intrinsics.checkNotNullExpressionValue(a, "copyOf(this, newSize)");
            this.heap = (T[]) a;
        }
        int i = this._size;
        this._size = i + 1;
        a[i] = node;
        node.index = i;
        siftUp(i);
    }

    public final boolean isEmpty() {
        return this._size == 0;
    }

    /**
     * Requires a non-empty heap and index below the current size. Example with size 5 and
     * removeAt(1): the size becomes 4, slots 1 and 4 swap, the removed node now sits at slot 4,
     * and the element moved into slot 1 is then sifted. When index equals the new size the node is
     * already last and nothing is reordered.
     */
    public final T removeAt(int index) {
        T[] a = this.heap;
        Intrinsics.checkNotNull(a);
        this._size--;
        if (index < this._size) {
            swap(index, this._size);
            // mid is the parent slot of index, for example (4 - 1) / 2 = 1.
            int mid = (index - 1) / 2;
            // sift down unless the moved element is smaller than its parent
            boolean flag = true;
            // Slot 0 has no parent, so only a sift down is possible there.
            if (index > 0) {
                T item = a[index];
                Intrinsics.checkNotNull(item);
                Comparable comparable = (Comparable) item;
                T value = a[mid];
                Intrinsics.checkNotNull(value);
                if (comparable.compareTo(value) < 0) {
                    swap(index, mid);
                    siftUp(mid);
                    flag = false;
                }
            }
            if (flag) {
                // Sift down: children of slot i are 2i+1 and 2i+2, and the loop ends when the left
                // child is past the live size.
                while (true) {
                    int left = 2 * index + 1;
                    if (left >= this._size) {
                        break;
                    }

                    T[] objs = this.heap;
                    Intrinsics.checkNotNull(objs);
                    int right = left + 1;
                    int child = right;
                    if (right < this._size) {
                        T item2 = objs[right];
                        Intrinsics.checkNotNull(item2);
                        Comparable comparable2 = (Comparable) item2;
                        T other = objs[left];
                        Intrinsics.checkNotNull(other);
                        // The right child is chosen only when it is strictly smaller, so ties go
                        // to the left child.
                        if (comparable2.compareTo(other) >= 0) {
                            child = left;
                        }
                    } else {
                        child = left;
                    }

                    T item3 = objs[index];
                    Intrinsics.checkNotNull(item3);
                    Comparable comparable3 = (Comparable) item3;
                    T target = objs[child];
                    Intrinsics.checkNotNull(target);
                    // Stops when the element is not larger than its smaller child, so equal keys
                    // are not moved.
                    if (comparable3.compareTo(target) <= 0) {
                        break;
                    }
                    swap(index, child);
                    index = child;
                }
            }
        }
        // The removed node has ended up in the first slot past the live size; it is detached by
        // clearing its owner and setting its index to -1.
        T result = a[this._size];
        Intrinsics.checkNotNull(result);
        result.setReference(null);
        result.setIndex(-1);
        a[this._size] = null;
        return result;
    }

    public final T poll() {
        synchronized (this) {
            // An empty heap yields null instead of throwing.
            return _size > 0 ? removeAt(0) : null;
        }
    }


    public final void swap(int i, int j) {
        T[] a = this.heap;
        Intrinsics.checkNotNull(a);
        T in = a[j];
        Intrinsics.checkNotNull(in);
        T out = a[i];
        Intrinsics.checkNotNull(out);
        a[i] = in;
        a[j] = out;
        in.setIndex(i);
        out.setIndex(j);
    }

    public final void siftUp(int index) {
        int i = index;
        while (i > 0) {
            T[] a = this.heap;
            Intrinsics.checkNotNull(a);
            // Parent slot is (i - 1) / 2, so slots 5 and 6 both have parent 2.
            int pj = (i - 1) / 2;
            Comparable comparable = (Comparable)a[pj];
            Intrinsics.checkNotNull(comparable);
            Comparable value = a[i];
            Intrinsics.checkNotNull(value);
            // Stops when the parent is not larger, so an element equal to its parent stays put.
            if (comparable.compareTo(value) <= 0) {
                return;
            }
            this.swap(i, pj);
            i = pj;
        }
    }
}
