package app.media;

import android.view.View;

public final class BounceAnimator extends AnimatorStep {
    @Override 
    public final void setupAnimation(View view) {
        // Opacity goes 0 to 1 and holds. Scale overshoots to 1.05, dips to 0.9 and settles at 1.0.
        com.nineoldandroids.animation.OooO00o[] animators = {com.nineoldandroids.animation.OooO0o.OooOOOo(view, "alpha", 0.0f, 1.0f, 1.0f, 1.0f), com.nineoldandroids.animation.OooO0o.OooOOOo(view, "scaleX", 0.3f, 1.05f, 0.9f, 1.0f), com.nineoldandroids.animation.OooO0o.OooOOOo(view, "scaleY", 0.3f, 1.05f, 0.9f, 1.0f)};
        animatorSet.OooOO0(animators);
    }
}
