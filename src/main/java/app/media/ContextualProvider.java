package app.media;

/**
 * Builds a decoder specific to one property within a deserialization context.
 */
public interface ContextualProvider {
   ValueDecoder<?> createContextual(DeserializationContext context, PropertyInfo property);
}
