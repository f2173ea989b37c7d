/*
 * Adds no members; all behaviour comes from DefaultBase.
 */
package app.media;

public class DefaultClipTask extends DefaultBase {
}
