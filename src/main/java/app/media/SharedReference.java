/*
 * Wraps a non-null value and its releaser with a local count that starts at one. Each creation is
 * also recorded in a global identity map keyed by the referent.
 */
package app.media;

import java.util.IdentityHashMap;

public final class SharedReference<T> {
    public static final IdentityHashMap refCounts = new IdentityHashMap();
    public final ValueList<T> releaser;
    public int refCount;
    public T referent;

    public static final class NullSharedReferenceException extends RuntimeException {
        public NullSharedReferenceException() {
            super("Null shared reference");
        }
    }

    public SharedReference(T t, ValueList<T> valueList) {
        // getClass throws NullPointerException for a null argument, so it serves as the null
        // check.
        t.getClass();
        this.referent = t;
        valueList.getClass();
        this.releaser = valueList;
        this.refCount = 1;
        IdentityHashMap map = refCounts;
        // All instances share the map, so updates are synchronized; a second reference to the same
        // object moves its entry from 1 to 2.
        synchronized (map) {
            Integer num = (Integer) map.get(t);
            if (num == null) {
                map.put(t, 1);
            } else {
                map.put(t, Integer.valueOf(num.intValue() + 1));
            }
        }
    }
}
