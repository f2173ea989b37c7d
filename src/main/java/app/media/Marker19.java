/*
 * Generic interface with type parameter R and no methods.
 */
package app.media;

public interface Marker19<R> {
}
