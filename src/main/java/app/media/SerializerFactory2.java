/*
 * Shared singleton transformer that creates a new response parser over each given line reader.
 * Every parser gets the same default encoder and decoder instances, fixed when the singleton is
 * constructed.
 */
package app.media;

public final class SerializerFactory2 implements Transformer<BodyOwner> {
    public final static SerializerFactory2 INSTANCE;
    public final Marker encoder;
    public final Marker14 decoder;

    static {
        INSTANCE = new SerializerFactory2();
    }

    public SerializerFactory2() {
        this.encoder = DefaultParams.INSTANCE;
        this.decoder = DefaultHolder.INSTANCE;
    }

    @Override
    public final AbstractMessageParser transform(BufferedLineReader buffer) {
        return new HttpResponseParser(buffer, this.encoder, this.decoder);
    }
}
