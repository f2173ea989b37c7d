/*
 * Asks the user to confirm deleting the previewed item, then deletes the file at the fragment's
 * label and closes the fragment. Each click builds a two-button alert whose listener acts only on
 * the second button, and a no-op dismiss callback is attached before show().
 */
package app.media;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

public final class DeleteAlbumClickListener implements View.OnClickListener {
    public final PanoPreviewDialog fragment;

    public DeleteAlbumClickListener(PanoPreviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PanoPreviewDialog fragment = this.fragment;
        final String message = "\n" + fragment.context.getString(R.string.album_delete_dialog_content);
        final String[] buttons = {fragment.context.getString(R.string.cancel), fragment.context.getString(R.string.yes)};
        final Activity activity = fragment.getActivity();
        final AlertDialogBuilder.AlertDialogType type = AlertDialogBuilder.AlertDialogType.Alert;
        final ConfirmListener listener = new ConfirmListener() {
            @Override
            public final void onButtonClick(int which) {
                // Index 1 matches the second entry of buttons, the "yes" string; the cancel button
                // at index 0 leaves the file and the fragment untouched.
                if (which == 1) {
                    PanoPreviewDialog fragment = DeleteAlbumClickListener.this.fragment;
                    // A null or empty label means no path to delete, but the fragment is still
                    // dismissed.
                    if (!TextUtils.isEmpty(fragment.label)) {
                        FileUtils2.deleteFile(fragment.label);
                    }
                    fragment.dismiss();
                }
            }
        };
        AlertDialogBuilder dialog = new AlertDialogBuilder(null, message, "", buttons, activity, type, listener);
        dialog.dismissListener = new DismissCallback();
        dialog.show();
    }
}
