package app.media;

import android.app.Activity;
import android.view.View;

import cap.playback.preview.PreviewFragment;

/**
 * The preview's back button closes the preview.
 */
public final class BackClickListener implements View.OnClickListener {
    public final PreviewFragment fragment;

    public BackClickListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
