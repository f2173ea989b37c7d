/*
 * Declares no members of its own beyond those of BaseItem.
 */
package app.media;

public class PlaceholderImage extends BaseItem {}
