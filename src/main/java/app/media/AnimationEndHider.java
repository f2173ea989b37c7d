/*
 * Hides the owning PreviewFragment's headerLayout by setting it to GONE when an animation ends, so
 * it no longer takes up layout space; start and repeat events do nothing.
 */
package app.media;

import android.view.View;
import android.view.animation.Animation;

import cap.playback.preview.PreviewFragment;

public final class AnimationEndHider implements Animation.AnimationListener {

    public final PreviewFragment owner;

    public AnimationEndHider(PreviewFragment fragment) {
        owner = fragment;
    }

    @Override public final void onAnimationEnd(Animation animation) {
        owner.headerLayout.setVisibility(View.GONE);
    }

    @Override public final void onAnimationRepeat(Animation animation) {
    }

    @Override public final void onAnimationStart(Animation animation) {
    }

}
