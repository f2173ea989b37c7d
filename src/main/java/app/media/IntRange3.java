package app.media;

/**
 * Represents an immutable range of integers which can be
 * unbounded at either endpoints.
 */
public final class IntRange3 {
    /** The start. */
    public final int min;
    /** The end. */
    public final int max;

    /**
     * Constructs a range with minimum and maximum values.
     * @param min the minimum value
     * @param max the maximum value
     */
    public IntRange3(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        String minS;
        // An endpoint equal to Integer.MAX_VALUE prints as empty text. For example, min 3 and max
        // Integer.MAX_VALUE print as "3-".
        if (min == Integer.MAX_VALUE) {
            minS = "";
        } else {
            minS = Integer.toString(min);
        }

        String maxS;
        if (max == Integer.MAX_VALUE) {
            maxS = "";
        } else {
            maxS = Integer.toString(max);
        }

        return minS + "-" + maxS;
    }
}
