package app.media;

/**
 * Adds nothing to Base beyond being a distinct final type.
 */
public final class CompatWrapper extends Base {
}
