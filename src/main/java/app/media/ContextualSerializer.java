package app.media;

/**
 * Creates a serializer refined for the given property.
 */
public interface ContextualSerializer
{
    /**
     * The wildcard return type lets an implementation return a serializer for any value type.
     */
    public ValueSerializer<?> createContextual(SerializerProvider prov,
            PropertyInfo property);
}
