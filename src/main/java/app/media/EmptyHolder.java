/*
 * A final class with no fields or methods, so its instances carry no state.
 */
package app.media;

public final class EmptyHolder {}
