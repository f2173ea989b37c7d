/*
 * Marker interface with no methods.
 */
package app.media;

public interface Tagged2 {
}
