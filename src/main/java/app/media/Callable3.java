package app.media;

/**
 * Supplies a value on each call; FrescoInitializer hands GifLibraryLoader to the drawee views as one.
 */
public interface Callable3 {
    Object get();
}
