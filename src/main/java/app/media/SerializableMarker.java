/*
 * Interface with no members; implementing it only tags a type.
 */
package app.media;

public interface SerializableMarker {
}
