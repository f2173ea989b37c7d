/*
 * Closed integer range from first to last where any range with first greater than last counts as
 * empty, and all empty ranges are equal to each other.
 */
package app.media;

public final class IntRange2 extends IntProgression implements ClosedRange {
    public static final IntRange2 EMPTY = new IntRange2(1, 0, 1);

    public IntRange2(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntRange2)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds; otherwise first and last must both
        // match, and the step is never compared.
        if (!isEmpty() || !((IntRange2) obj).isEmpty()) {
            IntRange2 other = (IntRange2) obj;
            if (this.first != other.first) {
                return false;
            }
            if (this.last != other.last) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, matching equals treating them as one value; a non-empty
        // range 2..5 hashes to 2*31+5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        if (this.first <= this.last) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
