/*
 * Draws a stack of drawable layers and fades each layer's alpha toward fully shown or fully hidden
 * over a duration. Each layer's fadeIn flag selects its target, 255 or 0. draw drives a state
 * machine. In the not-started state it snapshots the current alphas and the time. While animating
 * it derives progress from elapsed uptime and updates the alphas, invalidating itself until every
 * layer reaches its target. Only layer 0 starts visible, and the state starts as done.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Arrays;

public final class FadeLayerDrawable extends MultiLayerDrawable {

    public final Drawable[] layers;
    public final int[] startAlphas;
    public final int[] currentAlphas;
    public final boolean[] fadeIn;
    public int alpha;
    public long startTime;
    public int duration;
    public int animationState;
    /**
     * A counter, not a flag: invalidateSelf reaches the superclass only while it is zero.
     */
    public int suppressInvalidate;

    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_ANIMATING = 1;
    private static final int STATE_DONE = 2;

    public FadeLayerDrawable(Drawable[] layers) {
        super(layers);
        // An empty array is rejected because layer 0 is made visible below.
        boolean valid = layers.length >= 1;
        if (!valid) {
            throw new IllegalStateException("At least one layer required!");
        } else {
            this.layers = layers;
            startAlphas = new int[layers.length];
            currentAlphas = new int[layers.length];
            alpha = 255;
            fadeIn = new boolean[layers.length];
            suppressInvalidate = 0;
            animationState = STATE_DONE;
            Arrays.fill(startAlphas, 0);
            startAlphas[0] = 255;
            Arrays.fill(currentAlphas, 0);
            currentAlphas[0] = 255;
            Arrays.fill(fadeIn, false);
            fadeIn[0] = true;
        }
    }

    /**
     * Decrements the counter, then invalidates; the invalidation only goes through if the counter
     * is back at zero.
     */
    public final void resumeInvalidate() {
        this.suppressInvalidate--;
        this.invalidateSelf();
    }

    /**
     * Skips to the end: each layer takes its target alpha at once and no further frames are
     * requested.
     */
    public final void reset() {
        animationState = STATE_DONE;

        for (int i = 0; i < layers.length; i++) {
            currentAlphas[i] = fadeIn[i] ? 255 : 0;
        }

        invalidateSelf();
    }

    public final boolean updateAlphas(float normalizedTime) {
        boolean done = true;
        int[] a = currentAlphas;

        for (int i = 0; i < layers.length; i++) {
            // Alpha moves linearly from its start value by plus or minus 255 per unit of progress,
            // then is clamped to 0..255. For example, a fading-out layer starting at 255 with
            // progress 0.4 gives 255 - 102 = 153, so it is not yet done.
            int targetAlpha = fadeIn[i] ? 255 : -255;
            a[i] = (int) (targetAlpha * normalizedTime + startAlphas[i]);

            if (a[i] < 0) {
                a[i] = 0;
            }

            if (a[i] > 255) {
                a[i] = 255;
            }

            // Done only when every fading-in layer sits at 255 and every fading-out layer at 0.
            if (fadeIn[i] && a[i] < 255) {
                done = false;
            }

            if (!fadeIn[i] && a[i] > 0) {
                done = false;
            }
        }

        return done;
    }

    @Override
    public final void draw(Canvas canvas) {
        boolean done = true;
        switch (animationState) {
            case STATE_NOT_STARTED:
                System.arraycopy(currentAlphas, 0, startAlphas, 0, layers.length);
                startTime = SystemClock.uptimeMillis();
                // A zero duration uses progress 1, so the layers reach their targets in this same
                // frame; otherwise progress 0 keeps the start alphas.
                done = updateAlphas(duration == 0 ? 1f : 0);
                animationState = done ? STATE_DONE : STATE_ANIMATING;
                break;

            case STATE_ANIMATING:
                // Duration must be positive here because it divides the elapsed time.
                Preconditions.checkState(duration > 0);
                long frameTime = SystemClock.uptimeMillis();
                // Example: 150 ms elapsed of a 300 ms duration gives progress 0.5.
                float normalizedTime = (float) (frameTime - startTime) / duration;
                done = updateAlphas(normalizedTime);
                animationState = done ? STATE_DONE : STATE_ANIMATING;
                break;

            case STATE_DONE:
                break;
        }

        for (int i = 0; i < layers.length; i++) {
            Drawable d = layers[i];
            // Scales the layer alpha by the overall alpha, for example 128 * 128 / 255 = 64;
            // layers that come out at 0 are not drawn.
            int a = currentAlphas[i] * alpha / 255;
            if (d != null && a > 0) {
                // changing a layer's alpha must not invalidate this drawable again
                suppressInvalidate++;
                d.mutate().setAlpha(a);
                suppressInvalidate--;
                d.draw(canvas);
            }
        }

        // Requests another frame while the fade is unfinished, so draw keeps running until done.
        if (!done) {
            invalidateSelf();
        }
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final void invalidateSelf() {
        if (suppressInvalidate == 0) {
            super.invalidateSelf();
        }
    }

    @Override
    public final void setAlpha(int i) {
        // Invalidates only on a real change, so setting the same alpha again triggers no redraw.
        if (this.alpha != i) {
            this.alpha = i;
            this.invalidateSelf();
        }
    }
}
