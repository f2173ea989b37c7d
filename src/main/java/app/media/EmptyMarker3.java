/*
 * Declares an empty class with no fields or methods.
 */
package app.media;

public final class EmptyMarker3 {
}
