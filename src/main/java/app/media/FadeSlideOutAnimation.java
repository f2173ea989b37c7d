/*
 * Builds an exit animation in which the view fades from opaque to transparent while sliding left,
 * with both animators started together.
 */
package app.media;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public final class FadeSlideOutAnimation extends ViewAnimator  {
	@Override
	public final void prepare(View view) {
		Animator[] animators = new Animator[2];
		animators[0] = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
		// The width is divided as an int, so a view 203 pixels wide ends 50 pixels to the left,
		// not 50.75.
		animators[1] = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.getWidth() / 4);
		animatorSet.playTogether(animators);
	}
}
