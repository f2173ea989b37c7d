package app.media;

import java.lang.reflect.Type;

/**
 * Subclasses supply valueToString; the value is always written as a JSON string and counts as
 * empty when that string is empty.
 */
public abstract class StringSerializerBase extends ScalarSerializer<Object> {
    public StringSerializerBase(Class<?> cls) {
        super(cls, false);
    }

    public abstract String valueToString(Object obj);

    @Override
    public boolean isEmpty(SerializerProvider provider, Object obj) {
        // valueToString must not return null here, or this throws NullPointerException.
        return valueToString(obj).isEmpty();
    }

    @Override
    public void serialize(Object obj, JsonGenerator generator, SerializerProvider provider) {
        generator.writeString(valueToString(obj));
    }

    @Override
    public void serializeWithType(Object obj, JsonGenerator generator, SerializerProvider provider, TypeIdBuilder typeIdBuilder) {
        TypeId typeId = typeIdBuilder.typeDeserializerFor(generator, typeIdBuilder.createTypeSerializer(obj, JsonToken2.VALUE_STRING));
        serialize(obj, generator, provider);
        typeIdBuilder.typeSerializerFor(generator, typeId);
    }

    @Override
    public JsonSchema getSchema(SerializerProvider provider, Type type) {
        return createSchemaNode("string", true);
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitor visitor, JavaType javaType) {
        visitStringFormat(visitor, javaType);
    }
}
