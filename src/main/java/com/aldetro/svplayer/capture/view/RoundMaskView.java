/*
 * Fills a circle centered in the view with the same 30 percent black used elsewhere, with a radius
 * of half the width.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆形半透明蒙板View.
 */
public class RoundMaskView extends View {

    private Paint mPaint;

    public RoundMaskView(Context context) {
        this(context, null);
    }

    public RoundMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x4D000000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // On a 100 by 100 view the center is at 50,50 with radius 50, touching all four edges. On
        // a view shorter than it is wide, the top and bottom of the circle are cut off.
        canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, getWidth() * 0.5f, mPaint);
    }
}
