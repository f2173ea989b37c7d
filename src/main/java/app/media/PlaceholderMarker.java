/*
 * Empty class implementing Marker24, with no members or behaviour.
 */
package app.media;

public final class PlaceholderMarker implements Marker24 {
}
