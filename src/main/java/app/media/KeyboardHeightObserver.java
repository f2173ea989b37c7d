package app.media;

/**
 * Told the soft keyboard's height (0 when it is hidden) and the screen orientation.
 */
public interface KeyboardHeightObserver {
    void onLayoutChanged(int keyboardHeight, int orientation);
}
