/*
 * Subclass of DefaultClipTask that adds and overrides nothing.
 */
package app.media;

public class SubclassHolder extends DefaultClipTask {
}
