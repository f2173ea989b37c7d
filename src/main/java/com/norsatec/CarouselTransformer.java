/*
 * ViewPager page transformer that shrinks and shifts pages sideways in proportion to their
 * position; a zero factor turns the matching effect off.
 */
package com.norsatec;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CarouselTransformer implements ViewPager.PageTransformer {
    public float scaleFactor;
    public float translationFactor;

    @Override
    public final void transformPage(View page, float position) {
        if (scaleFactor != 0) {
            // Clamped to 0.3..1: with scaleFactor 0.5, position 1 gives 0.5 and position 2 gives
            // 0.3.
            float scale = Math.max(0.3f, 1 - Math.abs(position * scaleFactor));
            scale = Math.min(1.0f, scale);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }

        if (translationFactor != 0) {
            float translation = position * translationFactor;
            page.setTranslationX(translation);
        }
    }
}
