/*
 * Empty class with no fields, constructors or methods of its own.
 */
package app.media;

public final class StubHolder {
}
