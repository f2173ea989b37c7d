/*
 * Jackson serializer that writes JSON null for whatever value it is given, whether or not type
 * information is requested. For schema generation it reports a "null" type. The shared instance
 * handles Object, and the constructor accepts another handled type.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;
import java.lang.reflect.Type;

@JacksonStdImpl
public final class NullSerializer extends StdSerializer<Object> {
    /**
     * Shared instance registered for Object, so it can stand in for any value.
     */
    public static final NullSerializer instance = new NullSerializer(Object.class);

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType javaType) {
        visitor.getClass();
    }

    @Override
    public JsonNode getSchema(SerializerProvider serverHelloArg, Type type) {
        // The schema node has type "null", matching what serialize writes.
        return createSchemaNode("null");
    }

    @Override
    public void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serverHelloArg) throws IOException {
        jsonGenerator.writeNull();
    }

    @Override
    public void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serverHelloArg, TypeSerializer typeIdBuilder) throws IOException {
        // The TypeSerializer is never used, so no type id is written, only a bare null.
        jsonGenerator.writeNull();
    }

    /**
     * The class passed here becomes the handled type that StdSerializer reports.
     */
    public NullSerializer(Class cls) {
        super(cls);
    }
}
