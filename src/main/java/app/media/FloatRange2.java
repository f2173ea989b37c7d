/*
 * Immutable float range start..endInclusive whose equality treats every empty range alike.
 */
package app.media;

public final class FloatRange2
        implements ClosedRange {
    public final float endInclusive;
    public final float start;

    public FloatRange2() {
        // The no-argument range is 0..0, which holds one point and is not empty.
        this.start = 0.0F;
        this.endInclusive = 0.0F;
    }

    @Override
    public final boolean equals(Object other) {
        // A range counts as empty when start is not at most endInclusive, which also covers a NaN
        // bound.
        if (other instanceof FloatRange2) {
            // two empty ranges are equal
            if (!(this.start <= this.endInclusive)) {
                FloatRange2 range = (FloatRange2) other;
                if (!(range.start <= range.endInclusive)) {
                    return true;
                }
            }

            FloatRange2 range = (FloatRange2) other;
            return this.start == range.start && this.endInclusive == range.endInclusive;
        } else {
            return false;
        }
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public final Comparable getStart() {
        return this.start;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1, matching equals; 1..2 hashes to Float.hashCode(1f) * 31
        // + Float.hashCode(2f).
        return this.start <= this.endInclusive ? Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive) : -1;
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
