package app.media;

/**
 * What an ImageLoaderConfig's owner is told through; nothing in the app calls it yet.
 */
public interface LoaderCallback {
}
