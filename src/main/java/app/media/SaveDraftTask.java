/*
 * The listener form's onProgress builds a new message-form task with the same dialog and mode plus
 * the reported progress, and posts it with runOnUiThread, so the dialog is touched only on the UI
 * thread. onProgress needs activity, which only the (mode, activity, dialog) constructor sets.
 * Because progress is final, each update gets its own task.
 */
package app.media;

import android.app.Activity;

import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivity;

/**
 * Made with (dialog, progress, mode) it is the dialog's message update run on the UI thread; made
 * with (mode, activity, dialog) it is the draft saver's progress listener that posts those updates.
 */
public final class SaveDraftTask implements Runnable, DraftSaver.ProgressListener {

    @Override
    public final void run() {
        LoadingDialog3 dialog = callback;
        int progress = this.progress;
        // Mode 0 and every other mode set the same text; progress 42 gives the fixed prefix, which
        // ends in a space, followed by "42%".
        switch (this.mode) {
            case 0:

                int state = PreviewActivity.DEFAULT_STATE;
                StringBuilder s = new StringBuilder();
                s.append(new StringBuilder()).append(progress).append("%");
                dialog.setMessage(CommonHelpers.concat("\u6b63\u5728\u4fdd\u5b58\u8349\u7a3f ", s.toString()));
                return;
            default:
                int result = StoryPreviewActivity.defaultResult;
                StringBuilder s2 =new StringBuilder();
                s2.append(new StringBuilder()).append(progress).append("%");;
                dialog.setMessage(CommonHelpers.concat("\u6b63\u5728\u4fdd\u5b58\u8349\u7a3f ", s2.toString()));
        }
    }
    public SaveDraftTask(LoadingDialog3 dialog, int progress, int mode) {
        this.mode=mode;
        this.callback = dialog;
        this.progress = progress;
    }

    public SaveDraftTask(int mode, Activity activity, LoadingDialog3 dialog) {
        // Progress starts at 0 here; real values arrive later through onProgress.
        this(dialog, 0, mode);
        this.activity = activity;
    }

    @Override
    public final void onProgress(int progress) {
        activity.runOnUiThread(new SaveDraftTask(callback, progress, mode));
    }

    public Activity activity;
    public final int mode;
    public final LoadingDialog3 callback;
    public final int progress;
}
