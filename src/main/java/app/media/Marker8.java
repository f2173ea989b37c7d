/*
 * Declares an interface with no methods or constants.
 */
package app.media;

public interface Marker8 {
}
