package app.media;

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
