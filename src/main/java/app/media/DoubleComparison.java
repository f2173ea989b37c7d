package app.media;

public final class DoubleComparison {
    // bit pattern of +0.0
    public static final long POSITIVE_ZERO_BITS =
            Double.doubleToRawLongBits(+0.0d);
    // bit pattern of -0.0
    public static final long NEGATIVE_ZERO_BITS =
            Double.doubleToRawLongBits(-0.0d);
    /**
     * Smallest positive normal double
     **/
    public static final double MIN_NORMAL;

    static {
        Float.floatToRawIntBits(0.0f);
        Float.floatToRawIntBits(-0.0f);
        Double.longBitsToDouble(4368491638549381120L);
        // This is 2^-1022, the same value as Double.MIN_NORMAL.
        MIN_NORMAL = Double.longBitsToDouble(0x0010000000000000L);
    }

    /**
     * True when the values are at most one ulp apart (and neither is NaN),
     * or when their absolute difference is within {@code eps}.
     */
    public static boolean almostEqual(final double f1, final double f2, final double eps) {
        long lf1 = Double.doubleToRawLongBits(f1);
        long lf2 = Double.doubleToRawLongBits(f2);
        boolean withinOneUlp;
        if (((lf1 ^ lf2) & 0x8000000000000000L) == 0L) {
            // same sign: compare the bit patterns directly
            long diff = lf1 - lf2;
            // sign is 1 when diff is negative. The next line turns diff into its absolute value:
            // diff -1 gives (-1 ^ -1) + 1 = 1.
            long sign = diff >>> 63;
            // Adjacent doubles of the same sign differ by exactly 1 in their raw bits.
            withinOneUlp = (diff ^ (~sign + 1L)) + sign <= 1;
        } else {
            // different signs: count the distance through zero
            long deltaPlus;
            long deltaMinus;
            // The negative value has the lower raw bits as a signed long. Subtracting the zero
            // patterns gives each value's distance from zero, and the sum of the two must be at
            // most 1. For +0.0 against -0.0 the sum is 0, so they compare equal.
            if (lf1 < lf2) {
                deltaPlus = lf2 - POSITIVE_ZERO_BITS;
                deltaMinus = lf1 - NEGATIVE_ZERO_BITS;
            } else {
                deltaMinus = lf2 - NEGATIVE_ZERO_BITS;
                deltaPlus = lf1 - POSITIVE_ZERO_BITS;
            }
            long maxUlps = 1;
            withinOneUlp = deltaPlus <= maxUlps && deltaMinus <= maxUlps - deltaPlus;
        }
        // A NaN also fails the eps test below, so NaN never compares equal.
        withinOneUlp = withinOneUlp && !Double.isNaN(f1) && !Double.isNaN(f2);
        return withinOneUlp || Math.abs(f2 - f1) <= eps;
    }
}
