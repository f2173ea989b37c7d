/*
 * Declares one hook that builds a Jackson deserializer for a given context and bean property.
 */
package app.media;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

public interface ContextualProvider {
   JsonDeserializer<?> createContextual(DeserializationContext context, BeanProperty property);
}
