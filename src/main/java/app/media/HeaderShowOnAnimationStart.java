package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.PreviewFragment;

/**
 * Shows the preview's header as its showing animation begins.
 */
public final class HeaderShowOnAnimationStart implements Animation.AnimationListener {
    public final PreviewFragment host;

    public HeaderShowOnAnimationStart(PreviewFragment host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        host.headerLayout.setVisibility(View.VISIBLE);
    }
}
