package app.media;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lookups lock this instance. Any code that writes to the HashMap must hold the same lock.
 */
public final class TypeSerializerCache {
    public final HashMap<ClassKey, ValueSerializer<Object>> serializers = new HashMap<>(64);
    public final AtomicReference<ReadOnlySerializerMap> latestEntry = new AtomicReference<>();

    public final ValueSerializer<Object> findSerializerByClass(Class<?> forClass) {
        synchronized(this) {
            return this.serializers.get(new ClassKey(forClass, false));
        }
    }

    public final ValueSerializer<Object> findSerializerByJavaType(JavaType type) {
        synchronized(this) {
            return this.serializers.get(new ClassKey(type, false));
        }
    }
}
