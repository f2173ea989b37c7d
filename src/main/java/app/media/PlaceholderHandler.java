/*
 * Declares a final subclass of Base that adds no members.
 */
package app.media;

public final class PlaceholderHandler extends Base {}
