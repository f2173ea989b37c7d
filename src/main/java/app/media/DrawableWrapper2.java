/*
 * Rebuilds drawables so that rounding, border and padding settings from a DrawableConfig can be
 * applied to them. wrapDrawable turns bitmap and color drawables into rounded counterparts and
 * hands the config to them through applyConfig, while other drawables come back unchanged.
 * applyBitmapOnly acts only when the config's rounding method is BITMAP_ONLY; for a
 * DrawableWrapper chain it replaces the innermost child with its rounded form in place and returns
 * the outer drawable. wrapWithScaleType wraps a drawable in a ScaledDrawable driven by a matrix
 * scaler.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableWrapper2 {
    /**
     * Shared placeholder installed briefly while the innermost child of a wrapper chain is being
     * replaced.
     */
    public static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(0);

    public static Drawable wrapDrawable(Drawable drawable, DrawableConfig drawableConfig, Resources resources) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            RoundedBitmapDrawable roundedBitmapDrawable = new RoundedBitmapDrawable(resources, bitmapDrawable.getBitmap(), bitmapDrawable.getPaint());
            applyConfig(roundedBitmapDrawable, drawableConfig);
            return roundedBitmapDrawable;
        }
        if (drawable instanceof ColorDrawable) {
            RoundedDrawable roundedDrawable = new RoundedDrawable(((ColorDrawable) drawable).getColor());
            applyConfig(roundedDrawable, drawableConfig);
            return roundedDrawable;
        }
        return drawable;
    }

    /**
     * Forwards the config in a fixed order: circle flag, corner radii, border color and width,
     * then padding.
     */
    public static void applyConfig(SampleCallback sampleCallback, DrawableConfig drawableConfig) {
        sampleCallback.onEnabled(drawableConfig.roundAsCircle);
        sampleCallback.onSpectrum(drawableConfig.cornersRadii);
        sampleCallback.onLevel(drawableConfig.borderColor, drawableConfig.borderWidth);
        sampleCallback.onVolume(drawableConfig.padding);
    }

    public static Drawable applyBitmapOnly(Drawable drawable, DrawableConfig drawableConfig, Resources resources) {
        if (drawable != null && drawableConfig != null && drawableConfig.roundingMethod == DrawableConfig.RoundingMethod.BITMAP_ONLY) {
            if (drawable instanceof DrawableWrapper) {
                DrawableHolder drawableHolder = (DrawableWrapper) drawable;
                // Walk down to the innermost wrapped drawable
                while (true) {
                    Drawable drawable2 = drawableHolder.getDrawable();
                    // Stops at a holder that returns itself or a non-holder child, so a
                    // self-referencing holder cannot loop forever.
                    if (drawable2 == drawableHolder || !(drawable2 instanceof DrawableHolder)) {
                        break;
                    }
                    drawableHolder = (DrawableHolder) drawable2;
                }
                // The drawable returned by setDrawable is the one that gets rounded and set back
                // as the holder's new child.
                Drawable drawable3 = drawableHolder.setDrawable(TRANSPARENT_DRAWABLE);
                drawableHolder.setDrawable(wrapDrawable(drawable3, drawableConfig, resources));
                // The outer drawable is returned as is because the rounding happened inside its
                // chain.
                return drawable;
            }
            return wrapDrawable(drawable, drawableConfig, resources);
        }
        return drawable;
    }

    public static Drawable wrapWithScaleType(Drawable drawable, DrawableScaling.MatrixScaler matrixScaler) {
        if (drawable == null || matrixScaler == null) {
            return drawable;
        }
        // The new wrapper starts with no focus point, zero intrinsic size and an identity Matrix;
        // scaleMode holds the scaler.
        ScaledDrawable scaledDrawable = new ScaledDrawable(drawable);
        scaledDrawable.focusPoint = null;
        scaledDrawable.intrinsicWidth = 0;
        scaledDrawable.intrinsicHeight = 0;
        scaledDrawable.scaleMatrix = new Matrix();
        scaledDrawable.scaleMode = matrixScaler;
        return scaledDrawable;
    }
}
