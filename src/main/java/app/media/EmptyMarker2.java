/*
 * Declares a public interface with no members of any kind.
 */
package app.media;

public interface EmptyMarker2 {
}
