package cap.playback;

import app.media.ConfirmListener;

/**
 * Routes dialog button clicks to the callback; with a null callback every click does nothing.
 */
public final class DialogButtonListener implements ConfirmListener {
    public final DeleteDialog.DeleteDialogCallback callback;

    public DialogButtonListener(DeleteDialog.DeleteDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onButtonClick(int index) {
        // Index 1 is the second button, yes in showDeleteConfirm; every other index counts as
        // cancel.
        if (index == 1) {
            DeleteDialog.DeleteDialogCallback callback = this.callback;
            if (callback != null) {
                callback.onConfirm();
                return;
            }
            return;
        }
        DeleteDialog.DeleteDialogCallback callback = this.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }
}
