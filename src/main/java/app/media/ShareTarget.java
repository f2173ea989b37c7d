/*
 * Subclass of `DefaultFilter2` that adds no members.
 */
package app.media;

public class ShareTarget extends DefaultFilter2 {
}
