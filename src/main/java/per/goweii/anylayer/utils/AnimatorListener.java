/*
 * Animator listener that calls onAnimationEndWithoutCancel only when an animation ends without a
 * cancel since it last started. Cancel sets the flag, start clears it and end checks it, so
 * subclasses override that hook instead of onAnimationEnd.
 */
package per.goweii.anylayer.utils;

import android.animation.Animator;

public class AnimatorListener implements Animator.AnimatorListener {
    private boolean beenCanceled = false;

    @Override
    public void onAnimationStart(Animator animation) {
        beenCanceled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (beenCanceled) return;
        onAnimationEndWithoutCancel(animation);
    }

    public void onAnimationEndWithoutCancel(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        beenCanceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
