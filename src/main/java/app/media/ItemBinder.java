package app.media;

/**
 * The HTTP client's connection factory type for connections C on routes T (HttpLoggingConfig).
 */
public interface ItemBinder<T, C> {
}
