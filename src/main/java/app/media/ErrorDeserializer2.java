/*
 * A Jackson deserializer that never returns a value: every deserialize call rethrows the
 * NoClassDefFoundError it was constructed with, so the failure shows up only when this type is
 * read.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.DeserializationContext;

public final class ErrorDeserializer2 extends JsonDeserializer<Object> {
    public final NoClassDefFoundError error;

    public ErrorDeserializer2(NoClassDefFoundError error) {
        this.error = error;
    }

    @Override
    public Object deserialize(JsonParser config, DeserializationContext ctx) {
        throw error;
    }
}
