/*
 * Error callback for a save that dismisses the given LoadingDialog3 and shows a fixed toast
 * message, whatever the error. mode 0 reads a state constant from PreviewActivity and any other
 * mode reads one from StoryPreviewActivity; after that both paths do the same thing.
 */
package app.media;

import android.app.Dialog;

import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivity;

public final class SaveFailureHandler implements Callback3 {
    public final LoadingDialog3 dialog;
    public final int mode;

    public SaveFailureHandler(LoadingDialog3 dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object t) {
        Dialog dialog = this.dialog;
        int mode = this.mode;
        // The cast throws ClassCastException if the callback receives anything other than a
        // Throwable.
        Throwable error = (Throwable) t;
        switch (mode) {
            case 0:
                {
                    int flag = PreviewActivity.DEFAULT_STATE;
                    dialog.dismiss();
                    ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25");
                    return;
                }
            default:
                {
                    int flag = StoryPreviewActivity.defaultResult;
                    dialog.dismiss();
                    ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25");
                    return;
                }
        }
    }
}
