/*
 * Empty subclass of PlaceholderImage that adds no state or behaviour of its own.
 */
package app.media;

public class BaseTask2 extends PlaceholderImage {
}
