/*
 * Declares an empty abstract class with no members.
 */
package app.media;

public abstract class AbstractMarker2 {}
