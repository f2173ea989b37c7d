package app.media;

/**
 * Told which button closed a dialog (DismissClickListener8 sends 0).
 */
public interface DialogCallback {
    void onResult(int result);
}
