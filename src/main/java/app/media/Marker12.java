/*
 * Declares an empty interface that adds no methods to the types implementing it.
 */
package app.media;

public interface Marker12 {
}
