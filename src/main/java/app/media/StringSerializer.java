/*
 * Jackson serializer that writes a String value as a JSON string and treats a zero-length string
 * as empty. Typed serialization writes the same bare string. Schema generation and format visitors
 * describe the value as a string.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Serializes String values as JSON strings.
 */
@JacksonStdImpl
public final class StringSerializer
    extends ScalarSerializer<Object>
{
    private static final long serialVersionUID = 1L;

    public StringSerializer() { super(String.class, false); }

    @Override
    public boolean isEmpty(SerializerProvider prov, Object value) {
        // Only length 0 counts as empty, so " " is not empty. A value that is not a String throws
        // ClassCastException.
        return ((String) value).length() == 0;
    }

    @Override
    public void serialize(Object value, JsonGenerator g, SerializerProvider provider) throws IOException
    {
        g.writeString((String) value);
    }
    
    @Override
    public final void serializeWithType(Object value, JsonGenerator g, SerializerProvider provider,
            TypeSerializer typeSer) throws IOException
    {
        // typeSer is ignored, so polymorphic typing adds no type id or wrapper around strings.
        g.writeString((String) value);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException
    {
        // Hands the visitor a string format for the given type hint.
        visitStringFormat(visitor, typeHint);
    }
    
    @Override
    public JsonNode getSchema(SerializerProvider provider, Type typeHint) {
        // The second argument marks the schema node as optional.
        return createSchemaNode("string", true);
    }
}
