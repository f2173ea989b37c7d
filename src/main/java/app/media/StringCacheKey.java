/*
 * Cache key backed by one non-null string, returned as both its key string and its toString.
 */
package app.media;

public final class StringCacheKey implements CacheKey2 {
    public final String value;

    public StringCacheKey(String value) {
        // throw null raises a NullPointerException, so equals and hashCode can use value without a
        // check.
        if (value == null)
            throw null;
        this.value = value;
    }

    @Override
    public String toKeyString() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Keys built from equal strings are equal and hash alike.
        if (obj instanceof StringCacheKey) {
            StringCacheKey other = (StringCacheKey) obj;
            return this.value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value;
    }
}
