package app.media;

import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;

public interface Serializer2 {
    abstract class Base implements Serializer2 {
        /**
         * Default reports a value as never empty; subclasses override to report emptiness.
         */
        public boolean isEmpty(SerializerProvider provider) {
            return false;
        }
    }

    void serialize(JsonGenerator gen, SerializerProvider provider);

    void serializeWithType(JsonGenerator gen, SerializerProvider provider,
                           TypeSerializer typeSer);
}
