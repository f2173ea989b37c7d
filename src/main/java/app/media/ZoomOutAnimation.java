/*
 * Fades a view out while shrinking it, with all three animations run together: alpha goes 1 to 0,
 * and scaleX and scaleY go 1 to 0.3 to 0.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public final class ZoomOutAnimation extends ViewAnimator {

    @Override
    public final void prepare(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.3f, 0)
        );
    }
}
