/*
 * Thread-safe string-keyed attribute store backed by a ConcurrentHashMap.
 */
package app.media;

import java.util.concurrent.ConcurrentHashMap;

public final class AttributeStore2 implements AttributeHolder {
    public final ConcurrentHashMap attributes = new ConcurrentHashMap();

    @Override
    public final void setAttribute(Object obj, String str) {
        // ConcurrentHashMap rejects null values, so a null value removes the key instead of being
        // stored.
        if (obj != null) {
            this.attributes.put(str, obj);
        } else {
            this.attributes.remove(str);
        }
    }

    @Override
    public final Object getAttribute(String str) {
        return this.attributes.get(str);
    }

    @Override
    public final String toString() {
        return this.attributes.toString();
    }
}
