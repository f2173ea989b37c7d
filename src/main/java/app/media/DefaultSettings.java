/*
 * Holds the Brand value used as the default.
 */
package app.media;

public final class DefaultSettings {
    public static final Brand DEFAULT_VALUE = Brand.Velronor;
}
