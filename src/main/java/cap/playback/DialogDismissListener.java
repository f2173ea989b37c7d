package cap.playback;

import app.media.DismissListener3;

/**
 * Forwards dismissal to the callback when one is set, separately from the button's confirm or
 * cancel call.
 */
public final class DialogDismissListener implements DismissListener3 {
    public final DeleteDialog.DeleteDialogCallback callback;

    public DialogDismissListener(DeleteDialog.DeleteDialogCallback deleteDialogCallback) {
        this.callback = deleteDialogCallback;
    }

    @Override
    public final void onDismiss() {
        DeleteDialog.DeleteDialogCallback deleteDialogCallback = this.callback;
        if (deleteDialogCallback != null) {
            deleteDialogCallback.onDismiss();
        }
    }
}
