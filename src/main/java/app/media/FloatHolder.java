package app.media;

/**
 * Holds a float value.
 */
public final class FloatHolder {
    /** The current value. */
    public float value;
    /**
     * Returns an independent holder with the same value, so later changes to either holder don't
     * affect the other.
     */
    @Override
    public final Object clone() {
        FloatHolder f = new FloatHolder();
        f.value = value;
        return f;
    }
}
