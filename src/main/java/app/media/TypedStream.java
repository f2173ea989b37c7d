/*
 * Marker interface for type T that adds no members to ResultCallback5.
 */
package app.media;

public interface TypedStream<T> extends ResultCallback5<T> {
}
