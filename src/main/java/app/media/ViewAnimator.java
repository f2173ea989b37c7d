package app.media;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the view animations (as AndroidViewAnimations' BaseViewAnimator): each one puts its
 * animators into animatorSet in prepare(target); duration is the length they share, 1000 ms unless
 * changed.
 */
public abstract class ViewAnimator {
    public final AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 1000;

    public abstract void prepare(View target);
}
