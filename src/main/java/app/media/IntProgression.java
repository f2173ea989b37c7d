package app.media;

/**
 * Ints from first to last by step. last is the final value actually reached, e.g. 1, 10, 4 gives
 * 1, 5, 9.
 */
public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.step = step;
        if (step > 0 && start < endInclusive) {
            this.last = endInclusive - (int) Math.floorMod((long) endInclusive - start, (long) step);
        } else if (step < 0 && start > endInclusive) {
            this.last = endInclusive + (int) Math.floorMod((long) start - endInclusive, (long) -step);
        } else {
            this.last = endInclusive;
        }
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }
}
