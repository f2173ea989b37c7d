/*
 * Pairs a value serializer with a fixed type serializer, so that plain serialize calls still write
 * type information. createContextual contextualizes the delegate for the property and wraps the
 * result in a new instance that keeps the same type serializer. serializeWithType instead uses
 * whatever type serializer the caller passes.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import java.io.IOException;
public final class TypedValueSerializer extends JsonSerializer<Object> implements ContextualSerializer {
    public final TypeSerializer typeSerializer;
    public final JsonSerializer<Object> valueSerializer;

    public TypedValueSerializer(TypeSerializer typeIdBuilder, JsonSerializer<?> jsonSerializer) {
        this.typeSerializer = typeIdBuilder;
        this.valueSerializer = (JsonSerializer<Object>) jsonSerializer;
    }

    @Override
    public final JsonSerializer<?> createContextual(SerializerProvider serializerProvider, BeanProperty property) throws JsonMappingException {
        JsonSerializer<Object> jsonSerializer = this.valueSerializer;
        JsonSerializer contextual;
        // Only contextual delegates are contextualized; other delegates are kept as they are.
        if (jsonSerializer instanceof ContextualSerializer) {
            contextual = serializerProvider.handleSecondaryContextualization(jsonSerializer, property);
        } else {
            contextual = jsonSerializer;
        }
        // An unchanged delegate returns this instance rather than a new wrapper.
        if (contextual == jsonSerializer) {
            return this;
        }
        return new TypedValueSerializer(this.typeSerializer, contextual);
    }

    @Override
    public final Class<Object> handledType() {
        // Reports Object, since the wrapper accepts any value.
        return Object.class;
    }

    @Override
    public final void serializeWithType(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typeIdBuilder) throws IOException {
        this.valueSerializer.serializeWithType(obj, jsonGenerator, serializerProvider, typeIdBuilder);
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Always routes through serializeWithType with the stored type serializer, so type
        // information is written even when the caller did not ask for it.
        this.valueSerializer.serializeWithType(obj, jsonGenerator, serializerProvider, this.typeSerializer);
    }
}
