package app.media;

/**
 * Empty marker interface; it declares no methods and only tags the types that implement it.
 */
public interface Marker6 {
}
