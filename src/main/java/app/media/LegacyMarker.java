/*
 * Deprecated marker interface with no members, so implementing it adds no behavior.
 */
package app.media;

@Deprecated
public interface LegacyMarker { }
