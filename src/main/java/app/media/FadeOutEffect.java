/*
 * Animates a view's alpha from 1 to 0 by adding a single ObjectAnimator to the inherited animator
 * set when prepare is called.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Fades a view to 0f
 */
public final class FadeOutEffect extends ViewAnimator {

    public FadeOutEffect() {
    }

    @Override
    public final void prepare(View v){
        ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(v, "alpha", 1f, 0);
        animatorSet.playTogether(animFadeOut);
    }

}
