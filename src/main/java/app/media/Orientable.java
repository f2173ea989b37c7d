package app.media;

/**
 * A view or panel that turns its content to the given orientation in degrees.
 */
public interface Orientable {
    void setOrientation(int orientation);
}
