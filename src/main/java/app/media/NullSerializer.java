package app.media;

import java.lang.reflect.Type;

@JsonSerializable
public final class NullSerializer extends BaseSerializer<Object> {
    /**
     * Shared instance that can be reused wherever a null serializer is needed.
     */
    public static final NullSerializer instance = new NullSerializer(Object.class);

    @Override
    public void acceptJsonFormatVisitor(FormatVisitorWrapper visitor, JavaType javaType) {
        // Only touches the visitor, so it throws if the visitor is null. No format details are
        // reported.
        visitor.getClass();
    }

    @Override
    public JsonSchema getSchema(SerializerProvider serverHelloArg, Type type) {
        return createSchemaNode("null");
    }

    @Override
    public void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serverHelloArg) {
        // Always writes JSON null whatever the value is.
        jsonGenerator.writeNull();
    }

    @Override
    public void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serverHelloArg, TypeIdBuilder typeIdBuilder) {
        // Even with type information requested, no type id is written, only null.
        jsonGenerator.writeNull();
    }

    public NullSerializer(Class cls) {
        super(cls);
    }
}
