/*
 * Empty interface with no methods; it serves only as a type.
 */
package app.media;

public interface Callback2 {
}
