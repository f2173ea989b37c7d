/*
 * Declares key-value operations: set takes an int tag, and getAll and getEntries return maps
 * selected by a tag object.
 */
package app.media;

import java.util.Map;

public interface KeyValueStore {

    void set(int tag, Object key, Object value);

    Object find(Object key);

    boolean contains(Object key);

    void remove(Object key);

    Map<?, ?> getAll(Object tag);

    Map<?, ?> getEntries(Object tag);

    Object get(Object key);

    Object put(Object key, Object value);
}
