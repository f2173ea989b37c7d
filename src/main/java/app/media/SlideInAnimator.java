/*
 * Fades a view in while sliding it left from its parent's right edge to its laid-out spot. With a
 * parent width of 1080 and a left of 100, it starts 980 pixels to the right.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public final class SlideInAnimator extends ViewAnimator {
    @Override // app.media.ViewAnimator
    public final void prepare(View view) {
        int width = ((ViewGroup) view.getParent()).getWidth() - view.getLeft();
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(view, "translationX", width, 0.0f)});
    }
}
