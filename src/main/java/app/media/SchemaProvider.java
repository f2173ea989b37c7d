package app.media;

import java.lang.reflect.Type;

/**
 * Supplies a JsonSchema for a type; the second overload takes an extra flag.
 */
public interface SchemaProvider
{
    JsonSchema getSchema(SerializerProvider provider, Type type);

    JsonSchema getSchema(SerializerProvider provider, Type type, boolean flag);
}
