/*
 * An empty abstract base type that declares no fields or methods.
 */
package app.media;

public abstract class BaseMarker {
}
