/*
 * Jackson serializer that writes any value as a JSON string taken from its toString. It describes
 * itself as a string type to schema and format visitors. When polymorphic typing applies, the same
 * string is wrapped in a type id prefix and suffix.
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

public final class ToStringSerializer2<T> extends StdSerializer<T> {
    public ToStringSerializer2(Class<?> handledType) {
        // The boolean picks StdSerializer's constructor that accepts an unchecked Class<?>.
        super(handledType, false);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException {
        this.visitStringFormat(visitor, typeHint);
    }

    @Override
    public JsonNode getSchema(SerializerProvider provider, Type typeHint) {
        // The schema node reports type "string" with the optional flag set to true.
        return this.createSchemaNode("string", true);
    }

    @Override
    public void serialize(T value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // value must be non-null, because toString is called on it directly.
        generator.writeString(value.toString());
    }

    @Override
    public void serializeWithType(T value, JsonGenerator generator, SerializerProvider provider, TypeSerializer typeSer) throws IOException {
        // The type id shape is requested as VALUE_EMBEDDED_OBJECT, and the prefix and suffix
        // bracket the plain string output.
        WritableTypeId typeId = typeSer.writeTypePrefix(generator, typeSer.typeId(value, JsonToken.VALUE_EMBEDDED_OBJECT));
        this.serialize(value, generator, provider);
        typeSer.writeTypeSuffix(generator, typeId);
    }
}
