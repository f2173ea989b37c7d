/*
 * Wraps one drawable and forwards drawing, bounds, level, state and paint settings to it, while
 * binding itself to the inner drawable so invalidation and scheduling requests surface as the
 * wrapper's own. Paint setters record their values in paintState before forwarding, so
 * swapDrawable can replay them onto a replacement along with bounds, level, visibility and state.
 * Transforms go to the listener installed through onEvent; without one, the matrix is reset to
 * identity and the wrapper's own bounds are used.
 */
package app.media;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Drawable that forwards drawing and state to a wrapped drawable.
 */
public class DrawableWrapper extends Drawable implements
        Drawable.Callback,
        DrawableListener,
        ResultListener2,
        DrawableHolder
{
    private static final Matrix TEMP_MATRIX = new Matrix();

    public Drawable drawable;
    public DrawableListener transformCallback;

    /**
     * swapDrawable treats -1 in alpha, dither and filterBitmap as never set, and uses
     * colorFilterSet to tell an explicitly set null filter from no filter.
     */
    public final PaintState paintState = new PaintState();

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
        // swapDrawable undoes this binding with nulls before binding the replacement.
        DrawableUtil.bindDrawable(this.drawable, this, this);
    }

    /**
     * Callers always get a filled matrix: either the listener's transform or identity, never stale
     * contents.
     */
    public final void applyTransform(Matrix transform) {
        if (transformCallback != null) {
            transformCallback.transform(transform);
        } else {
            transform.reset();
        }
    }

    @Override
    public void transform(Matrix matrix) {
        applyTransform(matrix);
    }

    /**
     * The stored listener also serves getTransformBounds; passing null returns both methods to
     * their fallbacks.
     */
    @Override
    public final void onEvent(DrawableListener callback) {
        transformCallback = callback;
    }

    @Override
    public final void getTransformBounds(RectF outBounds) {
        if (transformCallback != null) {
            transformCallback.getTransformBounds(outBounds);
        } else {
            outBounds.set(getBounds());
        }
    }

    /**
     * Returns the wrapped drawable. WARNING: Only use this if you know what you're doing.
     */
    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final Drawable setDrawable(Drawable drawable) {
        return swapDrawable(drawable);
    }

    /**
     * Returns the previous drawable, which may be null. The order is unbind both, replay recorded
     * paint settings, copy layout and state, rebind, then invalidate so the next frame draws the
     * new content.
     */
    public Drawable swapDrawable(Drawable newDrawable) {
        Drawable existing = drawable;
        DrawableUtil.bindDrawable(existing, null, null);
        DrawableUtil.bindDrawable(newDrawable, null, null);
        if (newDrawable != null) {
            if (paintState != null) {
                if (paintState.alpha != -1) {
                    newDrawable.setAlpha(paintState.alpha);
                }
                if (paintState.colorFilterSet) {
                    newDrawable.setColorFilter(paintState.colorFilter);
                }
                if (paintState.dither != -1) {
                    newDrawable.setDither(paintState.dither != 0);
                }
                if (paintState.filterBitmap != -1) {
                    newDrawable.setFilterBitmap(paintState.filterBitmap != 0);
                }
            }
        }
        // Layout and state copying is skipped for a null drawable and for the wrapper itself.
        if (newDrawable != null && newDrawable != this) {
            newDrawable.setBounds(getBounds());
            newDrawable.setChangingConfigurations(getChangingConfigurations());
            newDrawable.setLevel(getLevel());
            // restart is false so swapping does not restart an animation in the new drawable.
            newDrawable.setVisible(isVisible(), false);
            newDrawable.setState(getState());
        }
        DrawableUtil.bindDrawable(newDrawable, this, this);
        this.drawable = newDrawable;
        invalidateSelf();
        return existing;
    }

    /**
     * draw and most getters below dereference drawable directly, so they need a non-null wrapped
     * drawable.
     */
    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        return drawable.getConstantState();
    }

    @Override
    public final Drawable getCurrent() {
        return drawable;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    /**
     * Invalidation from the inner drawable is reported as the wrapper's own so whatever hosts the
     * wrapper redraws it.
     */
    @Override
    public final void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public final boolean isStateful() {
        return drawable.isStateful();
    }

    /**
     * Only the inner drawable is mutated; returning this keeps callers holding the wrapper.
     */
    @Override
    public final Drawable mutate() {
        drawable.mutate();
        return this;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    @Override
    public final boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    @Override
    public final boolean onStateChange(int[] state) {
        return drawable.setState(state);
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    /**
     * Recording before forwarding lets the alpha survive a later swapDrawable.
     */
    @Override
    public final void setAlpha(int alpha) {
        paintState.alpha = alpha;
        drawable.setAlpha(alpha);
    }

    /**
     * The flag is set even for a null filter, so clearing a filter is also replayed onto a
     * swapped-in drawable.
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paintState.colorFilter = colorFilter;
        paintState.colorFilterSet = true;
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public final void setDither(boolean dither) {
        // Stored as 1 or 0 so -1 can keep meaning never set.
        paintState.dither = dither ? 1 : 0;
        drawable.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        paintState.filterBitmap = filter ? 1 : 0;
        drawable.setFilterBitmap(filter);
    }

    /**
     * super updates the wrapper's own visibility, which swapDrawable later reads through
     * isVisible; the return value comes from the inner drawable.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        super.setVisible(visible, restart);
        return drawable.setVisible(visible, restart);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void setHotspot(float x, float y) {
        drawable.setHotspot(x, y);
    }

}
