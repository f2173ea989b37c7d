/*
 * Draws a histogram of data values, normally between 0 and 1, as one vertical bar per pixel column
 * inside a framed box with quarter, half and three-quarter grid lines. The box size is based on
 * 256 by 100 and scaled by density / 1.5. mInc is the number of data bins that one column
 * advances. The view measures as a square of side width + 2 and rotates its drawing about the
 * centre, so it fits at any setDegree angle.
 */
package com.aldetro.photo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * View to render a histogram.<br>
 * The view size is derived from 256px width and 100px height, scaled by the display density.
 */
public class HistogramView  extends View {

    protected final Paint histogram = new Paint();
    float[] data = null;
    protected final Paint boarder = new Paint();
    protected final Paint fill = new Paint();
    protected int width = 256;
    protected int height = 100;
    protected float mInc = 1.0f;//缩放比例
    /**
     * Side of the square view: the box is width + 2 wide, with one border pixel on each side.
     */
    protected int canvasSide;
    /**
     * Always in 0..359 after setDegree.
     */
    private int mTargetDegree = 0;
    /***
     * HistogramView Constructor
     *
     * @param context Activity Context
     * @param attributeSet AttributeSet
     */
    public HistogramView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        histogram.setARGB(255, 253, 249, 150);
        fill.setARGB(150, 64, 64, 64);
        fill.setStyle(Paint.Style.FILL);
        boarder.setARGB(255, 150, 0, 0);

        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = (int)(((float)width / 1.5) * metrics.density);
        height = (int)(((float)height / 1.5) * metrics.density);
        // At density 3: width = 256/1.5*3 = 512, height = 200 and mInc = 0.5, so each bin spans
        // two columns and x = 512 samples bin 255.
        mInc = 1.5f / metrics.density;

        //测量部分需要画图部分大小
        this.canvasSide = width + 2;
    }

    public void drawHistogram(Canvas canvas) {
        canvas.drawLine(0, 0, 0, height + 1, boarder);
        canvas.drawLine(0, 0, width + 1, 0, boarder);
        canvas.drawLine(0, height + 1, width + 1, height + 1, boarder);
        canvas.drawLine(width + 1, 0, width + 1, height + 1, boarder);

        canvas.drawLine(width / 4 + 1, 0, width / 4 + 1, height + 1, boarder);
        canvas.drawLine(width / 2    , 0, width / 2    , height + 1, boarder);
        canvas.drawLine(width * 3 / 4 - 1, 0, width * 3 / 4 - 1, height + 1, boarder);

        canvas.drawRect(0, 0, width + 1, height + 1, fill);

        //画点
        if (null != data && 1 <= width) {
            int newX;       // x within the display space
            int newY;       // y within the display space

            float fx0 = 0.0f;    // x within the data array
            float fMag;          // y height scaled to the display space
            int x = 1;

            fMag = data[(int)fx0];
            newX = x;
            // With height 200 and fMag 0.25, newY = 150 and the bar runs from y = 200 up to 151; a
            // value of 0 gives newY == height and draws no bar.
            newY = height  - (int)(((float)height) * fMag);

            if(newY != height){
                canvas.drawLine(newX, height, newX, newY+1, histogram);
            }

            final int dataLength = data.length;
            for (x = 2; x <= width; x++) {
                fx0 += mInc;
                // A short array ends the loop early and leaves the right-hand columns empty.
                if ((int)fx0 >= dataLength) {
                    break;
                }
                fMag = data[(int)fx0];
                newX = x;
                newY = height  - (int)(((float)height) * fMag);

                if(newY != height){
                    canvas.drawLine(newX, height, newX, newY+1, histogram);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the rotation and translation from leaking into later drawing on
        // this canvas.
        canvas.save();
        canvas.rotate(-mTargetDegree, canvasSide /2, canvasSide /2);
        if(mTargetDegree == 0||mTargetDegree == 90) {
            // At 0 and 90 degrees the box is shifted down so it sits on the bottom edge of the
            // square; with canvasSide 514 and height 200 the shift is 312.
            canvas.translate(0, canvasSide - (height + 2));
        }
        drawHistogram(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view ignores the parent's constraints and is always square, so the rotated drawing
        // never falls outside it.
        setMeasuredDimension(canvasSide, canvasSide);
    }

    /***
     * Set histogram data and redraw view.
     *
     * @param theData float[] array
     */
    public void setData(float[] theData) {
        data = theData;

        invalidate();
    }

    /***
     * Set the display orientation in degrees
     *
     * @param degree Int
     */
    public void setDegree(int degree) {
        // Wraps any angle into 0..359: -90 gives (-90 + 360) % 360 = 270, and 450 gives 90.
        mTargetDegree = degree >= 0 ? degree % 360 : (degree % 360 + 360) % 360;
        invalidate();
    }
    
    public void setOrientation(final int degree){
        setDegree(degree);
    }


    public int getDegree() {
        return mTargetDegree;
    }

}
