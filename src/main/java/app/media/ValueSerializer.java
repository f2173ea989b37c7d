package app.media;

public final class ValueSerializer implements MessageFactory<SessionSource> {
    /**
     * Shared single instance; the class holds no state of its own.
     */
    public static final ValueSerializer INSTANCE = new ValueSerializer();
}
