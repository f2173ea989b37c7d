/*
 * Draws a horizontal zoom ruler and turns its scroll position into a camera zoom value. initVar
 * sizes the ruler and has to run before measuring, because onMeasure uses mRectHeight. onMeasure
 * then fixes the visible range and the centre value. onDrawScale paints ticks and labels, while
 * onDrawPointer derives the current value mCountScale from the scroller's final X and, when a
 * listener is set, pushes it to the camera controls. onTouchEvent drags the scroller and snaps it
 * to a whole tick on release, and the scrollToScale methods move it from code.
 */
package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.just.agentweb.R;

import java.util.ArrayList;
import java.util.List;

import app.media.CameraDevice2;
import app.media.CameraParams;
import app.media.CameraControls;
import app.media.CameraSession;
import app.media.ScaleViewListener;

public class HorizontalScaleScrollViewWT extends BaseScaleView {

    /**
     * Starts at 20 and is overwritten with the pixel distance of the last scrollToScale request.
     */
    private int dx = 20;
    /**
     * Colour for the ticks and the ordinary labels; setColor replaces it.
     */
    private int mEndColor = getResources().getColor(R.color.white);
    /**
     * Colour for the centre pointer, its triangles and the highlighted label; setColor replaces
     * it.
     */
    private int mStartColor = getResources().getColor(com.aldetro.photo.velronorGimbal.R.color.app_basis);
    private List<Long> queueTime;

    public HorizontalScaleScrollViewWT(Context context, AttributeSet attrs,
                                       int defStyle, int scaleHeight) {
        super(context, attrs, defStyle, scaleHeight);
    }

    public HorizontalScaleScrollViewWT(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScaleScrollViewWT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollViewWT(Context context) {
        super(context);
    }

    /**
     * Replaces the list with a new empty one on every initVar call.
     */
    private void setQueueTime() {
        this.queueTime = new ArrayList<Long>();
        this.queueTime.clear();
    }

    @Override
    public void initVar() {
        // Gives one margin of width per scale step, so a 0 to 100 range with a 10 px margin is
        // 1000 px wide.
        mRectWidth = (mMax - mMin) * mScaleMargin;
        mRectHeight = mScaleHeight * 8;
        mScaleMaxHeight = mScaleHeight * 2;
        setLayoutParams(new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight));
        setQueueTime();
    }

    // 在初始化后的时候获取View的宽度和高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(mRectHeight, View.MeasureSpec.AT_MOST));
        mScaleScrollViewRange = this.getMeasuredWidth();
        // Gives the value under the centre when the scroll is zero. For example, a 400 px view
        // with a 10 px margin and mMin 0 gives 400/10/2 = 20. onTouchEvent measures the release
        // snap from this value, and it seeds mTempScale.
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
    }

    @Override
    public void onDrawScale(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(2);

        //设置文字大小
        int s = "SM-N9500".equals(Build.MODEL) ? mRectHeight / 4 * 3 : mRectHeight;

        // On one device model the label size is three quarters of the usual mRectHeight/4.
        paint.setTextSize(s / 4);
        // Holds the value of the current major tick, stepping by 10 at each major tick so that the
        // labels follow mMin.
        int tempHitTimes = mMin;
        for (int i = 0; i <= mMax - mMin; i++) {
            int hitTmpTimes = i % 10;
            paint.setStrokeWidth(2);
            // Every tenth tick is a long line with a label, and the rest are short lines without
            // one.
            if (hitTmpTimes == 0) {
                canvas.drawLine(mScaleMargin * i, mRectHeight - (mScaleMaxHeight + 20), mScaleMargin * i, mRectHeight - 20, paint);
                paint.setStrokeWidth(0);
                float dx = (float) tempHitTimes / 10;
                if (!"0.0".equals(String.valueOf(dx))) {
                    if ("1.0".equals(String.valueOf(dx))) {
                    }
                }
                paint.setColor(mEndColor);
                // Labels read one higher than the tick value divided by 10. With mMin 0, the first
                // tick shows 1.0 and the tenth shows 2.0.
                canvas.drawText(String.valueOf((float) (tempHitTimes + 10) / 10), mScaleMargin * i, mRectHeight - (mScaleMaxHeight + 40), paint);
                tempHitTimes = tempHitTimes + 10;
            } else {
                paint.setColor(mEndColor);

                canvas.drawLine(mScaleMargin * i, mRectHeight - 40, mScaleMargin * i, mRectHeight - (mScaleHeight + 30), paint);
            }
        }
    }

    @Override
    public void onDrawLine(Canvas canvas, Paint paint) {
        // Draws the baseline along the bottom edge across the whole ruler width.
        canvas.drawLine(0, mRectHeight, mRectWidth,
                mRectHeight, paint);
    }

    @Override
    public void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(mStartColor);
        paint.setStrokeWidth(2);
        // Counts the ticks from the left edge to the centre, which is where the pointer sits.
        int mPointerIndex = (mScaleScrollViewRange / mScaleMargin) / 2;//中间下标
        int curX = mScroller.getFinalX();
        // Rounds the scroll to the nearest tick and adds the centre offset. With a 10 px margin,
        // an index of 20 and mMin 0, a curX of 55 gives rint(5.5) = 6, so the value is 26.
        mCountScale = (int) Math.rint((double) curX / mScaleMargin) + mPointerIndex + mMin;
        if (mScrollListener != null) {
            // Assumes every listener set on this view is a ScaleViewListener; any other type
            // throws ClassCastException here.
            ScaleViewListener listener = (ScaleViewListener) mScrollListener;
            int defaultScale = (int) (CameraParams.cameraOpticalZoom * 10);
            CameraControls controller = listener.scope;
            CameraControls.updateScrollArrows(controller, mCountScale, defaultScale);
            controller.wtIndex = mCountScale;
            // Passes the value to the camera only when it differs from the last drawn one, so
            // redraws at the same position do not reset the zoom.
            if (controller.lastScale != controller.wtIndex && controller.wtValueText != null) {
                TextView zoomText = controller.wtValueText;
                // The shown zoom is (value + 10) / 10, so a value of 26 reads 3.6.
                double shifted = mCountScale + 10.0;
                zoomText.setText(String.valueOf(shifted / 10.0));
                float zoom = (float) shifted / 10.0F;
                // A computed ratio of exactly 1.0 is sent to the device and stored as 0.0.
                if (zoom == 1.0F) {
                    zoom = 0.0F;
                }
                CameraSession session = controller.activityRef.get().cameraController.session;
                CameraDevice2 device = session.cameraDevice;
                // The device zoom is set only while a device exists and the preview runs, but
                // zoomRatio is recorded either way.
                if (device != null && session.previewStarted) {
                    device.setZoom(zoom);
                }
                CameraParams.zoomRatio = zoom;
            }
            // Updated on every draw while a listener is set, so the next draw only acts on a
            // change.
            controller.lastScale = controller.wtIndex;

            // The highlighted label is drawn only when a listener is set and the value falls on a
            // multiple of 10.
            if (mCountScale % 10 == 0) {
                paint.setStrokeWidth(0);
                paint.setColor(mStartColor);
                float dx = (float) mCountScale / 10;
                if (!"0.0".equals(String.valueOf(dx))) {
                    if ("1.0".equals(String.valueOf(dx))) {
                    }
                }

                canvas.drawText(String.valueOf((float) (mCountScale + 10) / 10), mScaleMargin * mCountScale, mRectHeight - (mScaleMaxHeight + 40), paint);
            }
        }

        paint.setStrokeWidth(3);
        // Draws the pointer at curX plus the centre offset, so it stays in the middle of the
        // visible area while the content scrolls.
        canvas.drawLine(curX + mScaleMargin * mPointerIndex, mRectHeight - (20),
                curX + mScaleMargin * mPointerIndex, mRectHeight - (mScaleMaxHeight + mScaleHeight),
                paint
        );

        paint.setStrokeWidth(1);
        // Fills the lower triangle, whose tip points up at the bottom of the pointer line.
        Path p = new Path();
        p.moveTo(curX + mScaleMargin * mPointerIndex, mRectHeight - (15));  //第一条线
        p.lineTo(curX + mScaleMargin * mPointerIndex - 10, mRectHeight - (5));//第二条线
        p.lineTo(curX + mScaleMargin * mPointerIndex + 10, mRectHeight - (5));//第三条线

        // The fill style is left on the shared paint after this method returns.
        paint.setStyle(Paint.Style.FILL);
        p.close();
        canvas.drawPath(p, paint);

        // Fills the upper triangle above the pointer line, with its tip pointing down.
        Path p1 = new Path();
        p1.moveTo(curX + mScaleMargin * mPointerIndex, mRectHeight - (mScaleMaxHeight + mScaleHeight) - 5);  //第一条线
        p1.lineTo(curX + mScaleMargin * mPointerIndex - 10, mRectHeight - (mScaleMaxHeight + mScaleHeight) - 15);//第二条线
        p1.lineTo(curX + mScaleMargin * mPointerIndex + 10, mRectHeight - (mScaleMaxHeight + mScaleHeight) - 15);//第三条线
        //画三角形

        paint.setStyle(Paint.Style.FILL);
        p1.close();
        canvas.drawPath(p1, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so that the finger takes over at once.
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                boolean customLandMode = CameraParams.flipEnabled;
                mScrollLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
            	boolean flipEnabled = CameraParams.flipEnabled;
                // A positive value means the finger moved left, which scrolls right and raises the
                // value.
                int moveX = mScrollLastX-x;
                // Checks against the value from the last move. When the value is falling and has
                // reached mMin while the finger keeps pushing lower, the event goes to the
                // superclass and the ruler does not scroll, and the same applies at mMax going
                // higher.
                if (mCountScale - mTempScale < 0) {
                    if (mCountScale <= mMin && moveX <= 0) {
                        return super.onTouchEvent(event);
                    }
                } else if (mCountScale - mTempScale > 0) {
                    if (mCountScale >= mMax && moveX >= 0) {
                        return super.onTouchEvent(event);
                    }
                }
                smoothScrollBy(moveX, 0);
                mScrollLastX = x;
                postInvalidate();
                // Records this move's value so the next move can tell the direction in which the
                // value is changing.
                mTempScale = mCountScale;
            	return true;
            case MotionEvent.ACTION_UP:
            	boolean af = CameraParams.flipEnabled;
                if (mCountScale < mMin) {
                    mCountScale = mMin;
                }
                if (mCountScale > mMax) {
                    mCountScale = mMax;
                }
                // Inverts the formula in onDrawPointer so the scroller rests exactly on a tick. A
                // value of 26 with a centre value of 20 and a 10 px margin gives 60 px.
                int scrollX = (mCountScale - mMidCountScale) * mScaleMargin;
                mScroller.setFinalX(scrollX);
                postInvalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollToScale(int scrollCount) {
        // Requests outside mMin to mMax are ignored and leave the ruler where it is.
        if (scrollCount < mMin || scrollCount > mMax) {
            return;
        }
        dx = (scrollCount - mCountScale) * mScaleMargin;
    	if (dx!=0){
        smoothScrollBy(dx, 0);
    	}
    }

    @Override
    public void scrollToScaleFirst(int scrollCount) {
        // Unlike scrollToScale, this does not check the range and scrolls even when the distance
        // is zero.
        smoothScrollBy((scrollCount - mCountScale) * mScaleMargin, 0);
    }

    @Override
    public void scrollToScaleFirstNew(int scrollCount) {
        smoothScrollBy((scrollCount - mCountScale) * mScaleMargin, 0);
    }

    /**
     * Sets the pointer colour and the tick colour together, then redraws.
     */
    public void setColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

}
