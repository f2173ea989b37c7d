package app.media;

/**
 * Abstract marker class.
 */
public abstract class AbstractMarker3 {
}
