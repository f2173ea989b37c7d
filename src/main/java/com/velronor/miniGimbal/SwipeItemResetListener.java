package com.velronor.miniGimbal;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

import app.media.AnimationPresets;
import app.media.ViewAnimator;
import app.media.ViewTransforms;

public final class SwipeItemResetListener extends com.daimajia.swipe.OooO00o {
    @Override
    public final void OooO0O0(SwipeLayout layout) {
        AnimationPresets presets = AnimationPresets.Tada;
        ArrayList list = new ArrayList<>();
        View view = layout.findViewById(R.id.click);
        ViewAnimator animator = presets.getAnimator();
        // The same 500 ms duration is handed to the animator set again after animate.
        animator.duration = 500L;
        com.nineoldandroids.animation.OooO0OO animatorSet = animator.animatorSet;
        animatorSet.OooO0oO();
        animatorSet.OooOOOo = 100L;
        if (list.size() > 0) {
            for (com.nineoldandroids.animation.OooO00o.OooO00o_2 item : (ArrayList<com.nineoldandroids.animation.OooO00o.OooO00o_2>) list) {
                animatorSet.OooO0O0(item);
            }
        }
        // Reset the view's transform before the animation is played on it.
        boolean useHelper = ViewTransforms.useHelper;
        // The flag is read once, so every property below takes the same path: either the helper or
        // the view directly.
        if (useHelper) {
            ViewTransforms.forView(view).setAlpha(1.0f);
        } else {
            view.setAlpha(1.0f);
        }
        if (useHelper) {
            ViewTransforms helper = ViewTransforms.forView(view);
            // On the helper path, a property is only wrapped in beginUpdate/endUpdate when it
            // differs from its reset value.
            if (helper.scaleX != 1.0f) {
                helper.beginUpdate();
                helper.scaleX = 1.0f;
                helper.endUpdate();
            }
        } else {
            view.setScaleX(1.0f);
        }
        if (useHelper) {
            ViewTransforms helper = ViewTransforms.forView(view);
            if (helper.scaleY != 1.0f) {
                helper.beginUpdate();
                helper.scaleY = 1.0f;
                helper.endUpdate();
            }
        } else {
            view.setScaleY(1.0f);
        }
        if (useHelper) {
            ViewTransforms.forView(view).setTranslationX(0.0f);
        } else {
            view.setTranslationX(0.0f);
        }
        if (useHelper) {
            ViewTransforms.forView(view).setTranslationY(0.0f);
        } else {
            view.setTranslationY(0.0f);
        }
        if (useHelper) {
            ViewTransforms helper = ViewTransforms.forView(view);
            if (helper.rotation != 0.0f) {
                helper.beginUpdate();
                helper.rotation = 0.0f;
                helper.endUpdate();
            }
        } else {
            view.setRotation(0.0f);
        }
        if (useHelper) {
            ViewTransforms helper = ViewTransforms.forView(view);
            if (helper.rotationY != 0.0f) {
                helper.beginUpdate();
                helper.rotationY = 0.0f;
                helper.endUpdate();
            }
        } else {
            view.setRotationY(0.0f);
        }
        if (useHelper) {
            ViewTransforms helper = ViewTransforms.forView(view);
            if (helper.rotationX != 0.0f) {
                helper.beginUpdate();
                helper.rotationX = 0.0f;
                helper.endUpdate();
            }
        } else {
            view.setRotationX(0.0f);
        }
        // The pivot is the centre of the measured size. For example, a 200 x 80 view gets pivot
        // (100, 40); a view not yet measured gets (0, 0).
        float centerX = view.getMeasuredWidth() / 2.0f;
        if (useHelper) {
            ViewTransforms.forView(view).setPivotX(centerX);
        } else {
            view.setPivotX(centerX);
        }
        float centerY = view.getMeasuredHeight() / 2.0f;
        if (useHelper) {
            ViewTransforms.forView(view).setPivotY(centerY);
        } else {
            view.setPivotY(centerY);
        }
        // Every transform above must be reset before this call, so the preset starts from scale 1,
        // zero rotation and zero translation, whatever a previous run left behind.
        animator.animate(view);
        animatorSet.OooOO0O(animator.duration);
        animatorSet.OooO0oo();
    }
}
