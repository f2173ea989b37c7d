/*
 * Runs on behalf of a CameraDialogCallback and updates its CameraActivity according to type. 0
 * reports the result as ready, 1 only dismisses the loading dialog, and any other value dismisses
 * it and shows a message.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraDialogCallback;
import com.aldetro.photo.velronorGimbal.R;

public final class ShowResultRunnable implements Runnable {

    public final int type;
    public final String message;

    public final CameraDialogCallback callback;

    public ShowResultRunnable(CameraDialogCallback callback, int type, String message) {
        this.callback = callback;
        this.type = type;
        this.message = message;
    }

    @Override
    public final void run() {
        CameraActivity activity = callback.activity;
        if (type == 0) {
            activity.onResultReady();

        } else if (type == 1) {
            activity.loadingDialog.dismiss();

        } else {

            activity.loadingDialog.dismiss();
            // TextUtils.isEmpty covers both null and empty strings, so either case shows the
            // generic error text.
            if (!TextUtils.isEmpty(message)) {

                activity.showStampText(message);

            } else {

                activity.showTip(R.string.error);
            }
        }
    }
}
