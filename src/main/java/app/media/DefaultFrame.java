/*
 * Adds no members to TimedCallback and only gives it a final, named subtype.
 */
package app.media;

public final class DefaultFrame extends TimedCallback {
}
