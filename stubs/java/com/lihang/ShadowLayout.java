// Stand-in for ShadowLayout (com.lihang), which the registry doesn't serve: only the members this app calls.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A layout drawn with a rounded stroke round its children, in the colour setStrokeColor gives. */
public class ShadowLayout extends FrameLayout {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 6 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(0);
        setWillNotDraw(false);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float half = strokePaint.getStrokeWidth() / 2;
        canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, radius, radius, strokePaint);
    }
}
