package app.media;

public final class ErrorDeserializer2 extends ValueDeserializer<Object> {
    public final NoClassDefFoundError error;

    public ErrorDeserializer2(NoClassDefFoundError error) {
        this.error = error;
    }

    @Override
    public Object deserialize(DeserializationConfig config, DeserializationContext ctx) {
        throw error;
    }
}
