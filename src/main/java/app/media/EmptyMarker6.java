/*
 * Empty marker interface with no members; it declares no behaviour.
 */
package app.media;

public interface EmptyMarker6 {}
