package cap.playback;

import app.media.ConfirmListener;

/**
 * Routes dialog button clicks to the callback; with a null callback every click does nothing.
 */
public final class DialogButtonListener implements ConfirmListener {
    public final DeleteDialog.DeleteDialogCallback callback;

    public DialogButtonListener(DeleteDialog.DeleteDialogCallback deleteDialogCallback) {
        this.callback = deleteDialogCallback;
    }

    @Override
    public final void onButtonClick(int i) {
        // Index 1 is the second button, yes in showDeleteConfirm; every other index counts as
        // cancel.
        if (i == 1) {
            DeleteDialog.DeleteDialogCallback deleteDialogCallback = this.callback;
            if (deleteDialogCallback != null) {
                deleteDialogCallback.onConfirm();
                return;
            }
            return;
        }
        DeleteDialog.DeleteDialogCallback deleteDialogCallback2 = this.callback;
        if (deleteDialogCallback2 != null) {
            deleteDialogCallback2.onCancel();
        }
    }
}
