/*
 * Plays the Tada preset animation on the view with id click inside the given swipe layout. It
 * first sets up the preset's animator set with a 500 ms duration and a 100 ms start delay. It then
 * resets that view's alpha, scale, translation and rotation and centres its pivot. Last, it
 * prepares the animator on the view, applies the duration and starts the set. Each property is set
 * through AnimatorProxy when NEEDS_PROXY is true and through the View's own setters otherwise.
 */
package com.velronor.miniGimbal;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.animation.AnimatorProxy;

import app.media.AnimationPresets;
import app.media.ViewAnimator;

public final class SwipeItemResetListener extends com.daimajia.swipe.OooO00o {
    @Override
    public final void OooO0O0(SwipeLayout layout) {
        AnimationPresets presets = AnimationPresets.Tada;
        // The list starts empty here, so the size check skips the loop and no listeners are added
        // to the set.
        ArrayList list = new ArrayList<>();
        // findViewById returns null when the layout has no child with this id, and the setters
        // below would then throw.
        View view = layout.findViewById(R.id.click);
        ViewAnimator animator = presets.getAnimator();
        // The same 500 ms duration is handed to the animator set again after prepare.
        animator.duration = 500L;
        AnimatorSet animatorSet = animator.animatorSet;
        animatorSet.setInterpolator(null);
        animatorSet.setStartDelay(100L);
        if (list.size() > 0) {
            for (Animator.AnimatorListener item : (ArrayList<Animator.AnimatorListener>) list) {
                animatorSet.addListener(item);
            }
        }
        // Reset the view's transform before the animation is played on it.
        boolean useHelper = AnimatorProxy.NEEDS_PROXY;
        if (useHelper) {
            AnimatorProxy.wrap(view).setAlpha(1.0f);
        } else {
            view.setAlpha(1.0f);
        }
        if (useHelper) {
            AnimatorProxy helper = AnimatorProxy.wrap(view);
            // On the helper path, a property is only set when it differs from its reset value.
            if (helper.getScaleX() != 1.0f) {
                helper.setScaleX(1.0f);
            }
        } else {
            view.setScaleX(1.0f);
        }
        if (useHelper) {
            AnimatorProxy helper = AnimatorProxy.wrap(view);
            if (helper.getScaleY() != 1.0f) {
                helper.setScaleY(1.0f);
            }
        } else {
            view.setScaleY(1.0f);
        }
        if (useHelper) {
            AnimatorProxy.wrap(view).setTranslationX(0.0f);
        } else {
            view.setTranslationX(0.0f);
        }
        if (useHelper) {
            AnimatorProxy.wrap(view).setTranslationY(0.0f);
        } else {
            view.setTranslationY(0.0f);
        }
        if (useHelper) {
            AnimatorProxy helper = AnimatorProxy.wrap(view);
            if (helper.getRotation() != 0.0f) {
                helper.setRotation(0.0f);
            }
        } else {
            view.setRotation(0.0f);
        }
        if (useHelper) {
            AnimatorProxy helper = AnimatorProxy.wrap(view);
            if (helper.getRotationY() != 0.0f) {
                helper.setRotationY(0.0f);
            }
        } else {
            view.setRotationY(0.0f);
        }
        if (useHelper) {
            AnimatorProxy helper = AnimatorProxy.wrap(view);
            if (helper.getRotationX() != 0.0f) {
                helper.setRotationX(0.0f);
            }
        } else {
            view.setRotationX(0.0f);
        }
        // The pivot is the middle of the measured size; a 200 by 80 view gets pivot 100, 40, while
        // an unmeasured view gets 0, 0.
        float centerX = view.getMeasuredWidth() / 2.0f;
        if (useHelper) {
            AnimatorProxy.wrap(view).setPivotX(centerX);
        } else {
            view.setPivotX(centerX);
        }
        float centerY = view.getMeasuredHeight() / 2.0f;
        if (useHelper) {
            AnimatorProxy.wrap(view).setPivotY(centerY);
        } else {
            view.setPivotY(centerY);
        }
        // The transform is reset before prepare runs, so prepare sees the view at full alpha, unit
        // scale and no translation or rotation.
        animator.prepare(view);
        animatorSet.setDuration(animator.duration);
        animatorSet.start();
    }
}
