package app.media;

/**
 * Service type that ServiceLoaderAction loads.
 */
public abstract class AbstractKeyedTask {
}
