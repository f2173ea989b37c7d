/*
 * Yields integers from first toward last in fixed steps, as an IntIterator.
 */
package app.media;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNextFlag;
    public int nextValue;

    @Override
    public final boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override
    public final int nextInt() {
        // Stops only when the value equals last, so last must be reachable from first in whole
        // steps; e.g. first 1, last 7, step 3 yields 1, 4, 7.
        int value = this.nextValue;
        if (value == this.last) {
            if (!this.hasNextFlag) {
                throw new NoSuchElementException();
            }
            this.hasNextFlag = false;
        } else {
            this.nextValue = value + this.step;
        }

        return value;
    }

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        // A positive step with first above last, or a non-positive step with first below last,
        // gives an empty range on which nextInt throws.
        if (step > 0) {
            if (first > last) {
                this.hasNextFlag = false;
                this.nextValue = last;
                return;
            }
        } else if (first < last) {
            this.hasNextFlag = false;
            this.nextValue = last;
            return;
        }

        this.hasNextFlag = true;
        this.nextValue = first;
    }
}
