/*
 * Marker interface that extends SimpleQueue and adds no members.
 */
package app.media;

public interface Provider<T> extends SimpleQueue<T> {
}
