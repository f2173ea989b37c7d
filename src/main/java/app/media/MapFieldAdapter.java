/*
 * Implements KeyValueStore over o0000OO0 map values. put merges two values, get clears OooO00o and
 * returns the same object, contains reports the negation of that flag, find builds an empty value
 * around a message, and getAll and getEntries expose OooO0o() and OooO0o0() respectively. Because
 * get clears the flag, a value that has passed through get is copied by the next put instead of
 * being written in place.
 */
package app.media;

import com.google.protobuf.o0000OO0;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class MapFieldAdapter implements KeyValueStore {
    @Override
    public final Object put(Object map1, Object map2) {
        o0000OO0<Object, Object> fieldSet = (o0000OO0<Object, Object>) map1;
        o0000OO0<Object, Object> other = (o0000OO0<Object, Object>) map2;

        // The result is map1, or a mutable copy of it when map1 is immutable. Entries from map2 are
        // merged into it, and for a key present in both, map2's value wins, as with Map.putAll.
        if (!fieldSet.OooO00o) {
            // The mutable copy replaces fieldSet, so the merge below writes into the copy
            fieldSet = new o0000OO0<>(
                    fieldSet.OooO0o0,
                    o0000OO0.OooO0o.MAP,
                    com.google.protobuf.o000.copy(fieldSet.OooO0o0()));
        }
        Map<Object, Object> internalMap = com.google.protobuf.o000.copy(other.OooO0o0());
        fieldSet.OooO0o().putAll(internalMap);
        return fieldSet;
    }

    @Override
    public final Object get(Object map) {
        o0000OO0<Object, Object> mapValue = (o0000OO0<Object, Object>) map;
        // From here on contains returns true for this object.
        mapValue.OooO00o = false;
        return mapValue;
    }

    @Override
    public final void remove(Object message) {
        ((com.google.protobuf.o000OO) message).getClass();
    }

    @Override
    public final Map<?, ?> getAll(Object map) {
        o0000OO0<Object, Object> field = (o0000OO0<Object, Object>) map;
        return field.OooO0o();
    }

    @Override
    public final void set(int number, Object from, Object list) {
        if (from != null) {
            o0000OO0<Object, Object> field = (o0000OO0<Object, Object>) from;
            Map<Object, Object> content = field.OooO0o0();
            com.google.protobuf.o000OO message = (com.google.protobuf.o000OO) list;
            if (!content.isEmpty()) {
                Iterator<Map.Entry<Object, Object>> iterator = content.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<Object, Object> item = iterator.next();
                    Logger l = LoggerHolder.logger;
                    message.getClass();
                    item.getKey();
                    item.getValue();
                    throw null;
                }
            }
        }
    }

    @Override
    public final Object find(Object message) {
        com.google.protobuf.o000OO defaultEntry = (com.google.protobuf.o000OO) message;
        // The new value is backed by a LinkedHashMap, so its entries keep insertion order.
        return new o0000OO0<Object, Object>(
                new o0000OO0.OooO0O0<>(defaultEntry), o0000OO0.OooO0o.MAP, new LinkedHashMap<Object, Object>());
    }

    @Override
    public final boolean contains(Object map) {
        return !((o0000OO0<Object, Object>) map).OooO00o;
    }

    @Override
    public final Map<?, ?> getEntries(Object map) {
        return ((o0000OO0<Object, Object>) map).OooO0o0();
    }
}
