// Stand-in for RangeSeekBar (com.jaygoo.widget), which the registry doesn't serve: only the members this app calls (single-thumb mode).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.media.IndicatorState;
import app.media.ProgressCallback;

/**
 * A bar with one thumb between a minimum and a maximum. Every change of value reaches the listener
 * (the library's OnRangeChangedListener, which the app holds as ProgressCallback) with whether the
 * user made it.
 */
public class RangeSeekBar extends View {
    private float min = 0, max = 100, value;
    private ProgressCallback listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius, trackHeight;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 2 * density;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(value, false);
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public float getMaxProgress() {
        return max;
    }

    public void setOnRangeChangedListener(ProgressCallback listener) {
        this.listener = listener;
    }

    private void setValue(float v, boolean fromUser) {
        value = Math.max(min, Math.min(max, v));
        invalidate();
        if (listener != null) listener.onProgress(value, fromUser);
    }

    public IndicatorState[] getRangeSeekBarState() {
        IndicatorState state = new IndicatorState();
        state.position = value;
        state.indicatorText = String.valueOf(value);
        state.isMin = value == min;
        state.isMax = value == max;
        return new IndicatorState[]{state};
    }

    public int getProgressLeft() {
        return (int) (getPaddingLeft() + thumbRadius);
    }

    public int getProgressPaddingRight() {
        return (int) (getPaddingRight() + thumbRadius);
    }

    public int getProgressWidth() {
        return getWidth() - getProgressLeft() - getProgressPaddingRight();
    }

    public int getProgressTop() {
        return (int) ((getHeight() - trackHeight) / 2);
    }

    public int getProgressHeight() {
        return (int) trackHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getProgressLeft(), top = getProgressTop(), width = getProgressWidth();
        float x = max > min ? left + width * (value - min) / (max - min) : left;
        paint.setColor(0xFFD7D7D8);
        canvas.drawRect(left, top, left + width, top + trackHeight, paint);
        paint.setColor(0xFF4A90E2);
        canvas.drawRect(left, top, x, top + trackHeight, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, getHeight() / 2f, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float width = getProgressWidth();
                if (width > 0) setValue(min + (max - min) * (event.getX() - getProgressLeft()) / width, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
