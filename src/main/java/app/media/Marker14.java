/*
 * Empty marker interface that declares no members or behaviour.
 */
package app.media;

public interface Marker14 {
}
