/*
 * Draws white bars for recorded ranges on a timeline that scrolls so the play position stays at
 * the view's centre. addPos clamps a millisecond range, stores it as a pixel span and returns its
 * index, deletePos removes by index, and updatePos moves the centre. setDuration and
 * setVideoFrameWidth must come first, because spans are scaled by both when added.
 */
package com.aldetro.svplayer.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class RecordTrackView extends View{

    private int mVideoFrameWidth;
    private int mPos;
    private int mDuration;
    private List<Point> mPoints = new ArrayList<>();
    private Paint mPaint = new Paint();

    public RecordTrackView(Context context) {
        this(context,null);
    }

    public RecordTrackView(Context context,  @Nullable AttributeSet attrs) {
        super(context,  attrs);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Clamps to 0..mDuration and throws if nothing is left: with duration 10000 and width 1000,
     * (-500, 3000) becomes (0, 3000) and is stored as span 0 to 300, while (12000, 15000) becomes
     * (12000, 10000) and throws.
     */
    public int  addPos(int start , int end){
        if (start < 0) start = 0;
        if (end > mDuration) end = mDuration;
        if(start >= end) throw new RuntimeException();
        mPoints.add(new Point(
                (int)(start * 1.0f / mDuration * mVideoFrameWidth),
                (int)(end * 1.0f / mDuration * mVideoFrameWidth)
        ));

        ViewCompat.postInvalidateOnAnimation(this);
        return mPoints.size() - 1;
    }
    /**
     * Indexes at or past the end are ignored; removal shifts later spans down, so the indexes
     * addPos returned for them drop by one.
     */
    public void deletePos(int i){
        if(i < mPoints.size()){
            mPoints.remove(i);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(mVideoFrameWidth == 0) return;
        int height = getHeight();
        int width = getWidth();
        float dx = (float) width / 2 - mPos ;

        for (Point point : mPoints) {
            canvas.drawRect(point.x + dx,0,point.y + dx,height,mPaint);
        }
    }


    public void setVideoFrameWidth(int videoFrameWidth) {
        mVideoFrameWidth = videoFrameWidth;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void updatePos(int pos) {
        mPos = (int)((pos * 1.0f) / mDuration * mVideoFrameWidth);
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
