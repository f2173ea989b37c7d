/*
 * Declares a final class with no fields or methods.
 */
package app.media;

public final class EmptyHolder3 {
}
