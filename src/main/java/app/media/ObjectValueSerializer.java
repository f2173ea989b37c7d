/*
 * Jackson string serializer that writes any value as its toString() result; the shared instance
 * handles Object, and the second constructor targets a given type.
 */
package app.media;

import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
@JacksonStdImpl
public final class ObjectValueSerializer extends StringSerializerBase {
    public static final ObjectValueSerializer instance = new ObjectValueSerializer();
    @Override
    public final String valueToString(final Object value) {
        return value.toString();
    }
    public ObjectValueSerializer() {
        super(Object.class);
    }
    public ObjectValueSerializer(final Class<?> type) {
        super(type);
    }
}
