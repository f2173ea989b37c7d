/*
 * Draws a horizontal progress bar for a panorama sweep whose direction is fixed by the first
 * progress value that leaves a small dead zone. setProgress maps a signed progress value onto a
 * pixel position, initMode picks the direction and sets the starting bounds, and onDraw paints the
 * background, the swept extent and a highlight trailing the current position. Mode changes go
 * through setMode, which notifies the listener only when the mode actually differs. Positions are
 * scaled by the width recorded in onSizeChanged, so progress means nothing until the view has been
 * sized.
 */
package com.android.camera.panorama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A view that shows panorama capture progress bar.
 */
class PanoProgressBar extends ImageView {

    /**
     * Covers the whole view; set in onSizeChanged and used as the background rectangle and as the
     * top and bottom of every bar drawn.
     */
    public final RectF boundingRect;
    // The sweep direction has not been decided yet.
    private static final int DIRECTION_NONE = 0;
    private static final int RIGHT_TO_LEFT = 1;
    private static final int LEFT_TO_RIGHT = 2;
    /**
     * Starts undecided; setProgress and onDraw do nothing directional until it becomes
     * LEFT_TO_RIGHT or RIGHT_TO_LEFT.
     */
    public int mode = DIRECTION_NONE;
    /**
     * minX and maxX bound the swept area: a left-to-right sweep only raises maxX from 0, a
     * right-to-left sweep only lowers minX from viewWidth.
     */
    public float minX = 0f;
    public float maxX = 0f;
    public float position = 0f;
    /**
     * Pixel position of progress zero: 0 when sweeping right, viewWidth when sweeping left.
     */
    public float startOffset = 0f;
    // Progress value that corresponds to the full width of the bar.
    public float sensitivity = 0f;
    public float viewWidth;
    public final Paint backgroundPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public ModeListener modeListener = null;

    /**
     * Width of the highlight drawn behind the current position; at 0 the highlight is empty.
     */
    public float spanWidth = 0f;

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(255);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAlpha(255);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAlpha(255);
        boundingRect = new RectF();
    }

    /**
     * Clears position and direction; minX and maxX are left alone because onDraw ignores them
     * until initMode sets them again.
     */
    public final void reset() {
        position = 0f;
        startOffset = 0f;
        setMode(DIRECTION_NONE);
        invalidate();
    }

    public final void setMode(int newMode) {
        if (mode != newMode) {
            mode = newMode;
            ModeListener listener = modeListener;
            if (listener != null) {
                listener.onModeChanged();
            }
            invalidate();
        }
    }

    public final void setProgress(int progress) {
        // The direction is decided once the progress leaves the dead zone.
        if (mode == DIRECTION_NONE) {
            // Values from -10 to 10 keep the direction undecided; 11 picks left-to-right and -11
            // right-to-left.
            if (progress > 10) {
                initMode(true);
            } else if (progress < -10) {
                initMode(false);
            }
        }
        if (mode != DIRECTION_NONE) {
            // Example: viewWidth 400 and sensitivity 200; progress 50 left-to-right gives
            // 50*400/200+0 = 100, and progress -50 right-to-left gives -100+400 = 300. Results are
            // clamped to 0..viewWidth.
            position = Math.min(viewWidth,
                    Math.max(0f, progress * viewWidth / sensitivity + startOffset));
            // The extent only grows, so moving back leaves the filled area at the furthest point
            // reached.
            if (mode == LEFT_TO_RIGHT) {
                maxX = Math.max(maxX, position);
            }
            if (mode == RIGHT_TO_LEFT) {
                minX = Math.min(minX, position);
            }
            invalidate();
        }
    }

    /**
     * Sets bounds and offset for the chosen side before switching mode, so the first position is
     * measured from the correct edge.
     */
    public final void initMode(boolean leftToRight) {
        int newMode;
        if (leftToRight) {
            minX = 0f;
            maxX = 0f;
            startOffset = 0f;
            newMode = LEFT_TO_RIGHT;
        } else {
            minX = viewWidth;
            maxX = viewWidth;
            startOffset = viewWidth;
            newMode = RIGHT_TO_LEFT;
        }
        setMode(newMode);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawRect(boundingRect, backgroundPaint);
        if (mode != DIRECTION_NONE) {
            // One of minX or maxX stays at its starting edge, so this fills from that edge to the
            // furthest point reached.
            canvas.drawRect(minX, boundingRect.top, maxX, boundingRect.bottom,
                    fillPaint);
            float left;
            float right;
            if (mode == LEFT_TO_RIGHT) {
                // The highlight spans spanWidth pixels behind the position in the sweep direction,
                // clamped at the view edges.
                left = Math.max(position - spanWidth, 0);
                right = position;
            } else {
                left = position;
                right = Math.min(position + spanWidth, viewWidth);
            }

            canvas.drawRect(left, boundingRect.top, right, boundingRect.bottom,
                    highlightPaint);
        }
        // The ImageView's own drawable is drawn last, on top of the bars.
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        boundingRect.set(0f, 0f, viewWidth, h);
    }

    @Override
    public final void setBackgroundColor(int color) {
        // Colors only the painted bar background, not the view's own background.
        backgroundPaint.setColor(color);
        invalidate();
    }

    public interface ModeListener {
        void onModeChanged();
    }
}
