package app.media;

/**
 * Delegates to the wrapped serializer and always writes a type id with the writer fixed at
 * construction.
 */
public final class TypedValueSerializer extends ValueSerializer<Object> implements ContextualSerializer {
    public final TypeIdBuilder typeSerializer;
    public final ValueSerializer<Object> valueSerializer;

    public TypedValueSerializer(TypeIdBuilder typeIdBuilder, ValueSerializer<?> jsonSerializer) {
        this.typeSerializer = typeIdBuilder;
        this.valueSerializer = (ValueSerializer<Object>) jsonSerializer;
    }

    @Override
    public final ValueSerializer<?> createContextual(SerializerProvider serializerProvider, PropertyInfo property) {
        ValueSerializer<Object> jsonSerializer = this.valueSerializer;
        ValueSerializer contextual;
        if (jsonSerializer instanceof ContextualSerializer) {
            contextual = serializerProvider.handleSecondaryContextualization(jsonSerializer, property);
        } else {
            contextual = jsonSerializer;
        }
        // An unchanged delegate means nothing to rebind, so this instance is reused instead of a
        // new wrapper.
        if (contextual == jsonSerializer) {
            return this;
        }
        return new TypedValueSerializer(this.typeSerializer, contextual);
    }

    @Override
    public final Class<Object> handledType() {
        return Object.class;
    }

    @Override
    public final void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeIdBuilder typeIdBuilder) {
        // A type writer given by the caller takes precedence over the stored one.
        this.valueSerializer.serializeWithType(obj, jsonGenerator, serializerProvider, typeIdBuilder);
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) {
        // Plain serialize still writes a type id, using the stored writer.
        this.valueSerializer.serializeWithType(obj, jsonGenerator, serializerProvider, this.typeSerializer);
    }
}
