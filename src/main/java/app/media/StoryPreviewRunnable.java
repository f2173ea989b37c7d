package app.media;

import com.aldetro.activity.StoryPreviewActivity;

/**
 * StoryPreviewActivity's work on the UI thread. Kind 2: the preview player is prepared, so the
 * loading dialog the screen showed while it got ready goes.
 */
public final class StoryPreviewRunnable implements Runnable {
    public final StoryPreviewActivity activity;
    public final int kind;

    public StoryPreviewRunnable(StoryPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 2 && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
