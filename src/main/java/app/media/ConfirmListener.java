package app.media;

/**
 * Told which button of an AlertDialogBuilder was tapped: the index into its buttons array, or -1
 * for its cancel button.
 */
public interface ConfirmListener {
    void onButtonClick(int which);
}
