/*
 * Callback implementation that declares no members of its own.
 */
package app.media;

public final class DefaultCallback implements Callback {
}
