/*
 * Maps type keys to JSON serializers and looks them up by raw class or by JavaType while holding
 * this instance's lock.
 */
package app.media;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ser.impl.ReadOnlyClassToSerializerMap;
import com.fasterxml.jackson.databind.util.TypeKey;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeSerializerCache {
    /**
     * A plain HashMap with initial capacity 64; the lookups below lock this instance because
     * HashMap itself is not thread-safe.
     */
    public final HashMap<TypeKey, JsonSerializer<Object>> serializers = new HashMap<>(64);
    public final AtomicReference<ReadOnlyClassToSerializerMap> latestEntry = new AtomicReference<>();

    public final JsonSerializer<Object> findSerializerByClass(Class<?> forClass) {
        synchronized(this) {
            // Keys are built untyped (false), so serializers stored under typed keys are not found
            // by these lookups.
            return this.serializers.get(new TypeKey(forClass, false));
        }
    }

    public final JsonSerializer<Object> findSerializerByJavaType(JavaType type) {
        synchronized(this) {
            return this.serializers.get(new TypeKey(type, false));
        }
    }
}
