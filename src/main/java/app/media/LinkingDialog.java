package app.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog shown while the gimbal is being linked (or any other wait): a spinner with a
 * message.
 */
public final class LinkingDialog {
    public final Context context;
    public ProgressDialog dialog;

    public LinkingDialog(Context context) {
        this.context = context;
    }

    public final Activity getActivity() {
        return (Activity) context;
    }

    public final void show() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public final boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public final void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
