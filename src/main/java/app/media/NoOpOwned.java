/*
 * An Owned implementation that adds no members of its own.
 */
package app.media;

public final class NoOpOwned implements Owned {
}
