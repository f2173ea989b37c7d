package app.media;

import android.view.View;

public final class ExitAnimation extends ViewAnimator {

    @Override
    public final void animate(View view) {
        // Each property gets three values in order. -view.getRight() is read once, when animate is
        // called; as a translationX it puts the view's right edge at the parent's left edge.
        com.nineoldandroids.animation.OooO00o[] animators =
                new com.nineoldandroids.animation.OooO00o[]
                        {
                                com.nineoldandroids.animation.OooO0o.OooOOOo(
                                        view, "alpha", 1.0F, 1.0F, 0.0F),
                                com.nineoldandroids.animation.OooO0o.OooOOOo(
                                        view, "scaleX", 1.0F, 0.475F, 0.1F),
                                com.nineoldandroids.animation.OooO0o.OooOOOo(
                                        view, "scaleY", 1.0F, 0.475F, 0.1F),
                                com.nineoldandroids.animation.OooO0o.OooOOOo(
                                        view, "translationX", 0.0F, 42.0F, -view.getRight())
                        };
        // All four animators start together, so the fade, shrink and slide overlap.
        animatorSet.playTogether(animators);
    }
}
