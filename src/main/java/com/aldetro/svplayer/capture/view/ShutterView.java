/*
 * Draws the record button: when idle, a dim ring around a filled circle; while capturing, an
 * opaque ring that pulses around a rounded square. setCapturing queues or cancels mTickTask 100 ms
 * ahead, and the attach and detach callbacks re-queue or drop it. Each capturing onDraw moves the
 * ring one step, so the pulse advances as often as the view redraws.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.media.CalibrationTask;
import app.media.DeviceModel;

/**
 * 录制按钮控件
 */


public class ShutterView extends View {
    private boolean isCapturing;
    private float mRingRadius;
    private float mRadius;
    private RectF mRectF = new RectF();
    private float mRoundRadius;
    private Paint mPaint;
    private float mStroke;
    /**
     * Maximum inward travel of the ring in pixels; ringOffset swings between 0 and -ringVary.
     */
    private int ringVary = 10;
    private int ringOffset = 0;

    private boolean reverse = false;

    private final CalibrationTask mTickTask = new CalibrationTask(this, 8);

    public ShutterView(Context context) {
        this(context, null);
    }

    public static void tickRing(final ShutterView shutterView) {
        shutterView.updateRing();
    }

    public ShutterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mStroke = DeviceModel.dpToPx(getContext(), 4.0F);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStroke);
        this.mRoundRadius = DeviceModel.dpToPx(getContext(), 4.0F);
    }

    /**
     * Asks for a redraw on the next animation frame and queues mTickTask again after 100 ms.
     */
    public void updateRing() {
        postInvalidateOnAnimation();
        postDelayed(mTickTask, 100L);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed any pending tick, so a view still capturing re-queues it; removing
        // first keeps at most one copy queued.
        if (isCapturing) {
            removeCallbacks(mTickTask);
            postDelayed(mTickTask, 100L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTickTask);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        if (isCapturing) {
            // With reverse set the offset counts down to -ringVary, then back up to 0 where
            // reverse is set again: 0, -1 … -10, -9 … 0, a 20-draw cycle that shrinks the ring by
            // up to 10 px.
            if (reverse) {
                if (ringOffset > -ringVary) {
                    --ringOffset;
                    if (ringOffset == -ringVary) {
                        reverse = false;
                    }
                }
            } else {
                if (ringOffset < 0) {
                    ++ringOffset;
                    if (ringOffset == 0) {
                        reverse = true;
                    }
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(cx, cy, mRingRadius + ringOffset, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFF0055);
            canvas.drawRoundRect(mRectF, mRoundRadius, mRoundRadius, mPaint);
        } else {
            // Resetting here makes the next capture start by shrinking from the full ring.
            ringOffset = 0;
            reverse = true;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0x80ffffff);
            canvas.drawCircle(cx, cy, mRingRadius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFF0055);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer halving, then one stroke width of margin: width 151 with a 12 px stroke gives 75
        // − 12 = 63.
        mRingRadius = (getMeasuredWidth() / 2) - mStroke;
        mRadius = DeviceModel.dpToPx(getContext(), 29.0F);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f;
        float cy = h / 2f;
        int radius = DeviceModel.dpToPx(getContext(), 16.0F);

        mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    public void setCapturing(boolean capturing) {
        if (isCapturing != capturing) {
            isCapturing = capturing;
        }
        // Runs even when the state did not change, so calling again with true pushes the next tick
        // back to 100 ms from now.
        if(isCapturing){
            removeCallbacks(mTickTask);
            postDelayed(mTickTask, 100L);
        }else{
            removeCallbacks(mTickTask);
        }
    }
}
