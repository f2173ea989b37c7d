/*
 * Adds no members to Marker, so implementing it only tags a type.
 */
package app.media;

public interface ValueMarker extends Marker {}
