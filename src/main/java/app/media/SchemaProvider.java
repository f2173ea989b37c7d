package app.media;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.SerializerProvider;

import java.lang.reflect.Type;

/**
 * Supplies a JsonNode for a type; the second overload takes an extra flag.
 */
public interface SchemaProvider
{
    JsonNode getSchema(SerializerProvider provider, Type type);

    JsonNode getSchema(SerializerProvider provider, Type type, boolean flag);
}
