/*
 * Exposes an integer width and height pair for callers to read.
 */
package app.media;

public interface Dimensions {
    int getWidth();

    int getHeight();
}
