/*
 * Generic empty interface; no member uses the type parameter.
 */
package app.media;

public interface TypedMarker<T> {
}
