/*
 * Stores key/value entries twice: in items in arrival order, and in index, bucketed by the key
 * lowercased with Locale.ROOT. add writes both structures, findFirst reads a bucket, and iteration
 * and toString use the ordered list.
 */
package app.media;

import java.util.Iterator;
import java.util.Locale;

/**
 * Case-insensitive multimap that also keeps all entries in insertion order.
 */
public final class NameIndexedList implements Iterable<KeyValue> {

    public final java.util.LinkedList<KeyValue> items = new java.util.LinkedList<>();
    public final java.util.HashMap<String, java.util.List<KeyValue>> index = new java.util.HashMap<>();

    public final void add(KeyValue entry) {
        if (entry == null) return;
        // Lowercasing with Locale.ROOT makes "Accept" and "ACCEPT" share one bucket whatever the
        // device locale; null entries are ignored.
        String key = entry.key.toLowerCase(Locale.ROOT);
        java.util.List<KeyValue> bucket = index.get(key);
        if (bucket == null) {
            bucket = new java.util.LinkedList<>();
            index.put(key, bucket);
        }
        bucket.add(entry);
        items.add(entry);
    }

    public final KeyValue findFirst(String name) {
        final String key = name.toLowerCase(Locale.ROOT);
        java.util.List<KeyValue> list = index.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Returns the earliest-added entry with that name.
        return list.get(0);
    }

    @Override
    public final Iterator<KeyValue> iterator() {
        // The wrapper makes Iterator.remove throw UnsupportedOperationException, so iteration
        // cannot drop an entry from items while leaving it in index.
        return java.util.Collections.unmodifiableList(items).iterator();
    }

    @Override
    public final String toString() {
        return items.toString();
    }
}
