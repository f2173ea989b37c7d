/*
 * Memberless interface; implementing it adds only a type, no behavior.
 */
package app.media;

public interface Marker16 {
}
