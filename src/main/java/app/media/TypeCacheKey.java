/*
 * Hash-map key for either a raw Class or a GenericTypeInfo, each paired with a typed flag. The
 * hash is computed once in the constructor from the class name or the type's hash, shifted by the
 * flag and the kind of key. equals compares the flag first, then the class by identity or the type
 * by equals.
 */
package app.media;

public final class TypeCacheKey {
    public Class<?> keyClass;

    public GenericTypeInfo keyType;
    public int hash;

    public boolean typed;

    /**
     * Leaves every field unset, so hash is 0 and both keys are null until assigned.
     */
    public TypeCacheKey() {
    }

    public TypeCacheKey(Class<?> key, boolean typed)
    {
        this.keyClass = key;
        this.keyType = null;
        this.typed = typed;
        int h = key.getName().hashCode();
        // Example: a class whose name hashes to 100 gives 101 when typed and 100 when not.
        hash = typed ? (h+1) : h;
    }

    public TypeCacheKey(GenericTypeInfo key, boolean typed)
    {
        this.keyType = key;
        this.keyClass = null;
        this.typed = typed;
        int h = key.hashCode();
        // Type keys subtract 1 or 2, so a type with hash 100 gives 98 typed and 99 untyped, apart
        // from the class-key offsets though hashes can still collide.
        hash = typed ? (h-2) : (h-1);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == null) return false;
        if (o == this) return true;
        if (o.getClass() != TypeCacheKey.class) return false;
        TypeCacheKey other = (TypeCacheKey) o;
        // can either be class or type; both must be typed or untyped

        if (other.typed != this.typed) return false;
        if (this.keyClass != null) { // but if one is, other should be too
            // Class keys compare by identity; if other holds a type key, its keyClass is null and
            // the result is false.
            return other.keyClass == this.keyClass;
        }
        // Reached only when this holds a type key.
        return this.keyType.equals(other.keyType);
    }

    @Override
    public final String toString() {
        boolean t = typed;
        if (keyClass != null) {
            return "{class: "+keyClass.getName()+", typed? "+t+"}";
        }
        return "{type: "+keyType+", typed? "+t+"}";
    }
}
