/*
 * Draws a filled, translucent black circle whose size comes from the view's width; onSizeChanged
 * fills in the rectangle that onDraw reads.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SelectCircleView extends View {
    private Paint mPaint;
    private RectF mRectF = new RectF();
    /**
     * Insets the rectangle by half a pixel per side; FILL style ignores it.
     */
    private int mStrokeWidth = 1;

    public SelectCircleView(Context context) {
        this(context, null);
    }

    public SelectCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //抗锯齿
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x4D000000);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centre and radius come only from the rectangle's width: for w = 100 the width is 99,
        // giving centre (49.5, 49.5) and radius 49.5.
        canvas.drawCircle(mRectF.width()/2,mRectF.width()/2,mRectF.width()/2,mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mRectF.set(mStrokeWidth / 2f,
                mStrokeWidth / 2f,
                w - mStrokeWidth / 2f,
                h - mStrokeWidth / 2f);
    }
}
