package app.media;

import java.lang.reflect.Type;

public final class ToStringSerializer2<T> extends ScalarSerializerBase<T> {
    public ToStringSerializer2(Class<?> handledType) {
        super(handledType, false);
    }

    @Override
    public void acceptJsonFormatVisitor(FormatVisitorWrapper visitor, JavaType typeHint) {
        this.visitStringFormat(visitor, typeHint);
    }

    /**
     * Both schema and format visitors describe the value as a JSON string.
     */
    @Override
    public JsonSchema getSchema(SerializerProvider provider, Type typeHint) {
        return this.createSchemaNode("string", true);
    }

    @Override
    public void serialize(T value, JsonGenerator generator, SerializerProvider provider) {
        // value must be non-null, and its toString() result is written as a JSON string.
        generator.writeString(value.toString());
    }

    @Override
    public void serializeWithType(T value, JsonGenerator generator, SerializerProvider provider, TypeIdBuilder typeSer) {
        // The prefix must be written before serialize and closed after it with the same typeId.
        TypeIdToken typeId = typeSer.typeDeserializerFor(generator, typeSer.createTypeSerializer(value, JsonToken2.VALUE_EMBEDDED_OBJECT));
        this.serialize(value, generator, provider);
        typeSer.typeSerializerFor(generator, typeId);
    }
}
