/*
 * CacheKey2 implementation whose equals answers true for the same reference and false for any
 * object that is not a DescribedValue.
 */
package app.media;

public final class DescribedValue implements CacheKey2 {
    @Override
    public final String toKeyString() {
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DescribedValue) {
            ((DescribedValue) obj).getClass();
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
