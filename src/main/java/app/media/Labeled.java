/*
 * Contract for types that expose a text label.
 */
package app.media;

public interface Labeled {
    String getLabel();
}
