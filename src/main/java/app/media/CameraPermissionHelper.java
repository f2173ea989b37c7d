package app.media;

import android.app.Activity;
import android.content.Context;

/** The "please wait" progress dialog the screens and panels show while connecting or loading. */
public final class CameraPermissionHelper {
    public final Context context;
    public LoadingDialog3 dialog;

    public CameraPermissionHelper(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return (Activity) context;
    }

    public void show() {
        if (dialog == null) {
            dialog = LoadingDialog3.create(context, null);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }
}
