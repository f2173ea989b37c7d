package app.media;

/**
 * A factory of the HTTP client's message writers for messages of type T (HttpLoggingConfig's
 * request writer factory, ValueSerializer).
 */
public interface MessageFactory<T extends ClientSession> {
}
