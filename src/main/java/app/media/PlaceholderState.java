/*
 * Subclass of SwipeStateManager that adds no members of its own.
 */
package app.media;

public final class PlaceholderState extends SwipeStateManager {}
