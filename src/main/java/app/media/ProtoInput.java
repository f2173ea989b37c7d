/*
 * Adds no members; it only gives ValueMarker a distinct subtype.
 */
package app.media;

public interface ProtoInput extends ValueMarker {}
