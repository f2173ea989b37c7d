/*
 * Applies the same system UI visibility flags as hideSystemUi to the fragment's root view, and
 * does nothing while that view is unset.
 */
package cap.playback.preview;

import android.annotation.SuppressLint;
import android.view.View;

public final class HideSystemUiRunnable implements Runnable {
    public final PreviewFragment fragment;

    public HideSystemUiRunnable(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("InlinedApi")
    public final void run() {
        View view = this.fragment.rootView;
        if (view != null) {
            view.setSystemUiVisibility(5895);
        }
    }
}
