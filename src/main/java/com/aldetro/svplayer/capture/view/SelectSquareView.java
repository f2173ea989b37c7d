/*
 * Draws a purple rectangle outline, 2dp thick, around the view's edge, using a rectangle that
 * onSizeChanged sets and onDraw reads.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.R;

import app.media.DeviceModel;

public class SelectSquareView extends View {
    private Paint mPaint;
    private RectF mRectF = new RectF();
    private int mStrokeWidth;

    public SelectSquareView(Context context) {
        this(context, null);
    }

    public SelectSquareView(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);  //抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.purple));
        // Set during construction, before onSizeChanged reads it.
        mStrokeWidth = DeviceModel.dpToPx(getContext(),2.0F);
        mPaint.setStrokeWidth(mStrokeWidth); //设置画笔宽度
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(mRectF, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A stroke is centred on its path, so insetting by half the width keeps the line inside
        // the view: if 2dp is 4px, the left edge sits at 2 and the stroke covers 0 to 4.
        mRectF.set(mStrokeWidth / 2f,
                mStrokeWidth / 2f,
                w - mStrokeWidth / 2f,
                h - mStrokeWidth / 2f);
    }
}
