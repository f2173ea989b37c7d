package app.media;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Values parked by key for reuse: get takes one out (null when none is parked under that key), put
 * parks one. size counts the values parked; the owner keeps it bounded.
 */
public final class BoundedCache<K, V> {
    public final HashMap<K, ArrayDeque<V>> entries = new HashMap<>();
    public int size;

    public void put(K key, V value) {
        ArrayDeque<V> parked = entries.get(key);
        if (parked == null) {
            parked = new ArrayDeque<>();
            entries.put(key, parked);
        }
        parked.push(value);
        size++;
    }

    public V get(K key) {
        ArrayDeque<V> parked = entries.get(key);
        if (parked == null || parked.isEmpty()) {
            return null;
        }
        size--;
        return parked.pop();
    }
}
