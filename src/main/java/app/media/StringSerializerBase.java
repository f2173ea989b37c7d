/*
 * Base Jackson serializer for values written as JSON strings. Subclasses supply only
 * valueToString, and every other method derives its output from that text.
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
import java.io.IOException;
import java.lang.reflect.Type;

public abstract class StringSerializerBase extends ScalarSerializer<Object> {
    public StringSerializerBase(Class<?> cls) {
        super(cls, false);
    }

    public abstract String valueToString(Object obj);

    @Override
    public boolean isEmpty(SerializerProvider provider, Object obj) {
        // A value counts as empty exactly when its string form is empty, which content-based
        // inclusion rules rely on.
        return valueToString(obj).isEmpty();
    }

    @Override
    public void serialize(Object obj, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeString(valueToString(obj));
    }

    @Override
    public void serializeWithType(Object obj, JsonGenerator generator, SerializerProvider provider, TypeSerializer typeIdBuilder) throws IOException {
        // The type id is written with string shape before the value. The returned WritableTypeId
        // must be passed to writeTypeSuffix to close the same wrapper.
        WritableTypeId typeId = typeIdBuilder.writeTypePrefix(generator, typeIdBuilder.typeId(obj, JsonToken.VALUE_STRING));
        serialize(obj, generator, provider);
        typeIdBuilder.writeTypeSuffix(generator, typeId);
    }

    @Override
    public JsonNode getSchema(SerializerProvider provider, Type type) {
        // The schema and the format visitor both describe the value as a plain string, which
        // matches serialize.
        return createSchemaNode("string", true);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType javaType) throws JsonMappingException {
        visitStringFormat(visitor, javaType);
    }
}
