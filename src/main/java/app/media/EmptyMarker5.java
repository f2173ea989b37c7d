/*
 * Declares an empty marker interface that has no methods to implement.
 */
package app.media;

public interface EmptyMarker5 {
}
