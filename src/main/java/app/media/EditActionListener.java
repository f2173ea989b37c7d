package app.media;

/**
 * The screen an edit panel returns to when it closes.
 */
public interface EditActionListener {
    void restoreControls();
}
