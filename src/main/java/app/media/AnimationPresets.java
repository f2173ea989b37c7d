package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The view animations by name (as AndroidViewAnimations' Techniques); getAnimator gives a new one each time.
 * Tada shrinks the view a little, then swells it while it wobbles 3 degrees each way.
 */
public enum AnimationPresets {
    Tada;

    public final ViewAnimator getAnimator() {
        return new ViewAnimator() {
            @Override
            public void prepare(View target) {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
            }
        };
    }
}
