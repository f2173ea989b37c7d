/*
 * Builds a layered drawable for an image view from `ViewAttributeHolder` settings, then switches
 * which layers are visible as an image loads, shows progress, fails or resets. The constructor
 * wraps each configured drawable for rounding and scale type and stacks them in a
 * `FadeLayerDrawable`, adding a `ClipLayerConfig` wrapper for color overlays. The result goes
 * inside the `ListenerDrawable` returned by `getScheduler`. Visibility lives in the `layerEnabled`
 * flags; methods that change several flags bump `suppressInvalidate` first and call
 * `resumeInvalidate` last, so the batch lands as one update.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.Arrays;

/**
 * Slot layout: 0 background, 1 placeholder, 2 the actual image through fadeDrawable, 3
 * progressDrawable, 4 retryDrawable, 5 failureDrawable, then extra layers from 6 and the overlay
 * last.
 */
public final class DraweeHierarchy implements DrawableTarget {
    /**
     * A transparent color used as the empty content of `fadeDrawable`. It is separate from the
     * configured placeholder drawable in slot 1.
     */
    public final ColorDrawable placeholder = new ColorDrawable(0);
    public final Resources resources;
    public final DrawableConfig roundingParams;
    public final DrawableWrapper fadeDrawable;
    public final FadeLayerDrawable layers;
    public final ListenerDrawable rootDrawable;

    public DraweeHierarchy(ViewAttributeHolder viewAttributeHolder) {
        this.resources = viewAttributeHolder.resources;
        DrawableConfig drawableConfig = viewAttributeHolder.roundingParams;
        this.roundingParams = drawableConfig;
        this.fadeDrawable = new DrawableWrapper(this.placeholder);
        // Counts the extra layers (1 when no list is set) plus 1 for an overlay, and adds the six
        // fixed slots. Two extra layers and an overlay give size 3, an array of 9 and the overlay
        // at index 8. No list and no overlay give an array of 7 with index 6 left null.
        int size = (viewAttributeHolder.layers != null ? viewAttributeHolder.layers.size() : 1) + (viewAttributeHolder.overlayDrawable != null ? 1 : 0);
        Drawable[] drawableArr = new Drawable[(size + 6)];
        drawableArr[0] = wrapDrawable(viewAttributeHolder.backgroundDrawable, null);
        drawableArr[1] = wrapDrawable(viewAttributeHolder.placeholderDrawable, viewAttributeHolder.placeholderScaleType);
        this.fadeDrawable.setColorFilter(null);
        drawableArr[2] = DrawableWrapper2.wrapWithScaleType(this.fadeDrawable, viewAttributeHolder.actualScaleMode);
        drawableArr[3] = wrapDrawable(viewAttributeHolder.progressDrawable, viewAttributeHolder.progressScaleType);
        drawableArr[4] = wrapDrawable(viewAttributeHolder.retryDrawable, viewAttributeHolder.retryScaleType);
        drawableArr[5] = wrapDrawable(viewAttributeHolder.failureDrawable, viewAttributeHolder.failureScaleType);
        if (size > 0) {
            int i;
            if (viewAttributeHolder.layers != null) {
                i = 0;
                for (Drawable wrapDrawable : viewAttributeHolder.layers) {
                    drawableArr[i + 6] = wrapDrawable(wrapDrawable, null);
                    i++;
                }
            } else {
                // With no layer list, the overlay index starts at 1, so it lands at 7 and slot 6
                // stays null.
                i = 1;
            }
            StateListDrawable overlayDrawable = viewAttributeHolder.overlayDrawable;
            if (overlayDrawable != null) {
                drawableArr[i + 6] = wrapDrawable(overlayDrawable, null);
            }
        }
        Drawable fadeLayerDrawable = new FadeLayerDrawable(drawableArr);
        this.layers = (FadeLayerDrawable) fadeLayerDrawable;
        this.layers.duration = viewAttributeHolder.fadeDuration;
        if (this.layers.animationState == 1) {
            this.layers.animationState = 0;
        }
        // Only the `OVERLAY_COLOR` overlay type adds the clip wrapper. `layers` still points at
        // the inner `FadeLayerDrawable`, so layer toggles keep working while the root draws
        // through the wrapper.
        if (this.roundingParams != null && this.roundingParams.overlayType == DrawableConfig.OverlayType.OVERLAY_COLOR) {
            ClipLayerConfig clipLayerConfig = new ClipLayerConfig(this.layers);
            DrawableWrapper2.applyConfig(clipLayerConfig, this.roundingParams);
            clipLayerConfig.overlayColor = this.roundingParams.overlayColor;
            clipLayerConfig.invalidateSelf();
            fadeLayerDrawable = clipLayerConfig;
        }
        this.rootDrawable = new ListenerDrawable(fadeLayerDrawable);
        this.rootDrawable.listener = null;
        // The root is mutated once here, so later changes to it are made on a mutated drawable.
        this.rootDrawable.mutate();
        // Runs last so that a new hierarchy starts with the placeholder as the only visible layer
        // among slots 1 to 5.
        resetLayers();
    }

    /**
     * Negative indices are ignored; an index past the array length throws
     * `ArrayIndexOutOfBoundsException`.
     */
    public final void hideLayer(int index) {
        if (index >= 0) {
            this.layers.animationState = 0;
            this.layers.layerEnabled[index] = false;
            this.layers.invalidateSelf();
        }
    }

    @Override
    public final void setListener(DrawableTargetListener progressListener) {
        this.rootDrawable.listener = progressListener;
        this.rootDrawable.invalidateSelf();
    }

    @Override
    public final void setProgress(float progress, boolean immediate) {
        // Does nothing when no progress drawable occupies slot 3. When `immediate` is set,
        // `layers.reset()` runs inside the suppressed batch.
        if (this.layers.getLayer(3) != null) {
            this.layers.suppressInvalidate++;
            setProgressLevel(progress);
            if (immediate) {
                this.layers.reset();
            }
            this.layers.resumeInvalidate();
        }
    }

    @Override
    public final ListenerDrawable getScheduler() {
        return this.rootDrawable;
    }

    @Override
    public final void setDrawable(Drawable drawable, float progress, boolean immediate) {
        // The new image is rounded and mutated before replacing the content of `fadeDrawable` in
        // slot 2. Slots 1 to 5 are then hidden, slot 2 is shown, and `setProgressLevel` decides
        // whether slot 3 comes back.
        Drawable applyBitmapOnly = DrawableWrapper2.applyBitmapOnly(drawable, this.roundingParams, this.resources);
        applyBitmapOnly.mutate();
        this.fadeDrawable.swapDrawable(applyBitmapOnly);
        this.layers.suppressInvalidate++;
        hideOverlays();
        showLayer(2);
        setProgressLevel(progress);
        if (immediate) {
            this.layers.reset();
        }
        this.layers.resumeInvalidate();
    }

    public final Drawable wrapDrawable(Drawable drawable, DrawableScaling.MatrixScaler matrixScaler) {
        return DrawableWrapper2.wrapWithScaleType(DrawableWrapper2.applyBitmapOnly(drawable, this.roundingParams, this.resources), matrixScaler);
    }

    /**
     * Shows the failure layer if one was configured, and otherwise falls back to the placeholder
     * in slot 1.
     */
    @Override
    public final void start5() {
        this.layers.suppressInvalidate++;
        hideOverlays();
        if (this.layers.getLayer(5) != null) {
            showLayer(5);
        } else {
            showLayer(1);
        }
        this.layers.resumeInvalidate();
    }

    public final void showLayer(int index) {
        if (index >= 0) {
            this.layers.animationState = 0;
            this.layers.layerEnabled[index] = true;
            this.layers.invalidateSelf();
        }
    }

    public final void hideOverlays() {
        hideLayer(1);
        hideLayer(2);
        hideLayer(3);
        hideLayer(4);
        hideLayer(5);
    }

    /**
     * Enables every layer first, including the background, extras and overlay, and then narrows
     * slots 1 to 5 down to the placeholder. The null check covers calls made before `layers` is
     * assigned.
     */
    public final void resetLayers() {
        if (this.layers != null) {
            this.layers.suppressInvalidate++;
            this.layers.animationState = 0;
            Arrays.fill(this.layers.layerEnabled, true);
            this.layers.invalidateSelf();
            hideOverlays();
            showLayer(1);
            this.layers.reset();
            this.layers.resumeInvalidate();
        }
    }

    /**
     * Maps progress onto the drawable level scale of 0 to 10000; 0.5 becomes 5000. From 0.999 up,
     * progress counts as finished: an animatable progress drawable is stopped and slot 3 is
     * hidden. Below that, it is started and slot 3 is shown.
     */
    public final void setProgressLevel(float progress) {
        Drawable layer = this.layers.getLayer(3);
        if (layer != null) {
            if (progress >= 0.999f) {
                if (layer instanceof Animatable) {
                    ((Animatable) layer).stop();
                }
                hideLayer(3);
            } else {
                if (layer instanceof Animatable) {
                    ((Animatable) layer).start();
                }
                showLayer(3);
            }
            layer.setLevel(Math.round(progress * 10000.0f));
        }
    }

    @Override
    public final void reset() {
        // Drops the loaded image by putting the transparent placeholder back into `fadeDrawable`
        // before restoring the initial layer visibility.
        this.fadeDrawable.swapDrawable(this.placeholder);
        resetLayers();
    }
}
