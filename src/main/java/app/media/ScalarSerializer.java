/*
 * Base Jackson serializer for values written as a single JSON string. Schema and format visits
 * both describe a string, and typed serialization wraps the subclass's serialize output between a
 * type prefix and suffix.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;
import java.lang.reflect.Type;

public abstract class ScalarSerializer<T> extends StdSerializer<T> {
    public ScalarSerializer(Class<T> cls) {
        super(cls);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper progressFuture, JavaType javaType) throws JsonMappingException {
        visitStringFormat(progressFuture, javaType);
    }

    @Override
    public JsonNode getSchema(SerializerProvider serializerProvider, Type type) {
        // The true argument marks the schema node as optional.
        return createSchemaNode("string", true);
    }

    @Override
    public void serializeWithType(T t, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typeIdBuilder) throws IOException {
        // Building the type id with VALUE_STRING tells the type serializer that the value is a
        // scalar, so the prefix it writes suits a string and not an object.
        WritableTypeId typeId = typeIdBuilder.writeTypePrefix(jsonGenerator, typeIdBuilder.typeId(t, JsonToken.VALUE_STRING));
        serialize(t, jsonGenerator, serializerProvider);
        typeIdBuilder.writeTypeSuffix(jsonGenerator, typeId);
    }

    /**
     * Accepts a Class<?> and casts it unchecked to Class<T>.
     */
    public ScalarSerializer(Class<?> cls, boolean flag) {
        super((Class<T>) cls);
    }
}
