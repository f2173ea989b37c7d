/*
 * Adapts protobuf MapFieldLite values to the KeyValueStore interface, taking plain Objects and
 * casting them to map fields. It creates empty mutable maps, merges one map into another, freezes
 * maps in place and reports a map as frozen when it is no longer mutable.
 */
package app.media;

import com.google.protobuf.MapFieldLite;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Map field schema implementation.
 */
public final class MapFieldSchema implements KeyValueStore {

    @Override
    @SuppressWarnings("unchecked")
    public final Object merge(Object target, Object source) {
        MapFieldLite targetMap = (MapFieldLite) target;
        MapFieldLite sourceMap = (MapFieldLite) source;
        // An empty source returns the target untouched, even if it is immutable.
        if (!sourceMap.isEmpty()) {
            // An immutable target is copied before merging, so callers must keep the returned
            // object rather than the one passed in.
            if (!targetMap.isMutable()) {
                targetMap = targetMap.mutableCopy();
            }
            targetMap.mergeFrom(sourceMap);
        }
        return targetMap;
    }

    @Override
    public final Object readMutable(Object source) {
        MapFieldLite map = (MapFieldLite) source;
        // Freezes the given map in place and returns that same instance.
        map.makeImmutable();
        return map;
    }

    @Override
    public final void frozenEntries(Object obj) {
        com.google.protobuf.o0000O entries = (com.google.protobuf.o0000O) obj;
        entries.getClass();
    }

    @Override
    public final Map<?, ?> asMap(Object obj) {
        return (MapFieldLite) obj;
    }

    @Override
    public final void writeToBundle(int fieldNumber, Object source, Object writer) {
        MapFieldLite map = (MapFieldLite) source;
        com.google.protobuf.o0000O bundleWriter = (com.google.protobuf.o0000O) writer;
        // An empty map returns without writing anything.
        if (!map.isEmpty()) {
            Iterator<?> it = map.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                entry.getKey();
                entry.getValue();
                bundleWriter.getClass();
                Logger logger = CodedWriter.logger;
                throw null;
            }
        }
    }

    @Override
    public final Object create(Object obj) {
        // Each call returns a new mutable copy of the shared empty map field.
        return MapFieldLite.emptyMapField().mutableCopy();
    }

    @Override
    public final boolean frozenContains(Object map) {
        return !((MapFieldLite) map).isMutable();
    }

    @Override
    public final Map<?, ?> containsValue(Object obj) {
        return (MapFieldLite) obj;
    }
}
