/*
 * Draws a horizontal, scrollable ruler with ticks from mMin to mMax and reads the value under a
 * pointer at its centre. initVar sizes the view from the range, and onMeasure records the visible
 * width and the value at the centre. The draw callbacks paint the baseline, the labelled ticks and
 * the pointer. Touch drags scroll mScroller, onDrawPointer turns its final x back into
 * mCountScale, and ACTION_UP clamps and snaps that value and turns it into a new final x.
 */
package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.R;

public class HorizontalScaleScrollViewIso extends BaseScaleView {
    private int mStartColor = getResources().getColor(com.aldetro.photo.velronorGimbal.R.color.app_basis);
    /**
     * Used for the pointer, the labels and the minor ticks; setColor can replace it.
     */
    private int mEndColor = getResources().getColor(R.color.white);

    public HorizontalScaleScrollViewIso(Context context) {
        super(context);
    }

    public HorizontalScaleScrollViewIso(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollViewIso(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScaleScrollViewIso(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initVar() {
        // The content is one mScaleMargin per unit, so a range of 0 to 100 with a margin of 10 is
        // 1000 px wide; the height is eight tick heights and major ticks are two tick heights
        // tall.
        mRectWidth = (mMax - mMin) * mScaleMargin;
        mRectHeight = mScaleHeight * 8;
        mScaleMaxHeight = mScaleHeight * 2;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight);
        setLayoutParams(lp);
    }

    @Override
    public void onDrawLine(Canvas canvas, Paint paint) {
        canvas.drawLine(0, mRectHeight, mRectWidth, mRectHeight, paint);
    }

    @Override
    public void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(mEndColor);
        // Despite its name, this is the number of units in half the visible width, which puts the
        // pointer at the view's centre; for example, a 600 px view with a margin of 10 gives 30.
        int scrollY = mScaleScrollViewRange / mScaleMargin / 2;
        int scrollX = mScroller.getFinalX();

        // The centred value is the scrolled units plus that half-width plus mMin: scrollX 125 with
        // margin 10 and half-width 30 gives rint(12.5)=12, plus 30, plus mMin. Because it reads
        // getFinalX, the value jumps to where a scroll ends rather than tracking it.
        mCountScale = (int) (Math.rint((double) scrollX / (double) mScaleMargin) + scrollY) + mMin;
        canvas.drawLine(scrollX + mScaleMargin * scrollY, mRectHeight, scrollX + mScaleMargin * scrollY, mRectHeight - mScaleMaxHeight - mScaleHeight, paint);

    }

    @Override
    public void onDrawScale(Canvas canvas, Paint paint) {
        paint.setTextSize(mRectHeight / 4);
        int count = mMin;
        // count moves on by 10 only at major ticks, so there it equals mMin + i, and each label
        // shows that value divided by ten (25 reads 2.5); a value of 0.0 prints AUTO instead.
        for (int i = 0; i <= mMax - mMin; i++) {
            if (i % 10 == 0) {
                canvas.drawLine(i * mScaleMargin, mRectHeight, i * mScaleMargin, mRectHeight - mScaleMaxHeight, paint);
                float mCount = count / 10f;
                String s = String.valueOf(mCount);
                if ("0.0".equals(s)) {
                    paint.setColor(mEndColor);
                    canvas.drawText("AUTO",i * mScaleMargin,mRectHeight - mScaleMaxHeight - 20, paint);
                } else {
                    paint.setColor(mEndColor);
                    canvas.drawText(String.valueOf(mCount),i * mScaleMargin,mRectHeight - mScaleMaxHeight - 20, paint);
                }
                count += 10;
            } else if (i>20){
                paint.setColor(mEndColor);
                canvas.drawLine(i * mScaleMargin, mRectHeight - 10, i * mScaleMargin, mRectHeight - mScaleHeight - 10, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the height at the ruler's own height, whatever the parent asks for.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mRectHeight, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mScaleScrollViewRange = getMeasuredWidth();
        // Both start as the value under the pointer at zero scroll; mTempScale then changes on
        // every move, while mMidCountScale stays as the origin for turning values back into scroll
        // offsets.
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int scrollY;
        final int sub;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != mScroller && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mScrollLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (mCountScale < mMin) {
                    mCountScale = mMin;
                }
                if (mCountScale > mMax) {
                    mCountScale = mMax;
                }
                // A value's scroll offset is its distance in units from the zero-scroll centre
                // value, times the margin.
                int finalX = ((mCountScale - mMidCountScale) * mScaleMargin);
                // Values below 20 snap to 10 or 20
                if (mCountScale < 20) {
                    // Values under 5, and from 5 to 14, end at 10, and values from 15 to 19 end at
                    // 20; exactly 10 matches no branch and stays 10. For example, 13 becomes 10
                    // and 17 becomes 20.
                    if (mCountScale >= 5) {
                        if (mCountScale < 10 && mCountScale >= 5) {
                            mCountScale = 10;
                        } else if (mCountScale > 10 && mCountScale < 15) {
                            mCountScale = 10;
                        } else if (mCountScale < 20 && mCountScale >= 15) {
                            mCountScale = 20;
                        }
                    } else {
                        mCountScale = 10;
                    }
                    mScroller.setFinalX((mCountScale - mMidCountScale) * mScaleMargin);
                    postInvalidate();
                    return true;
                }
                mScroller.setFinalX(finalX);
                postInvalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // This is positive when the finger moves left, which scrolls towards higher
                // values.
                scrollY = mScrollLastX - x;
                sub = mCountScale - mTempScale;
                // sub compares the current value with the one from the previous move. A drag
                // further past mMin or mMax goes to the superclass instead of scrolling, and when
                // sub is zero no bound is checked.
                if (sub < 0) {
                    if ((mCountScale <= mMin && scrollY <= 0)) {

                        return super.onTouchEvent(event);
                    }
                } else if (sub > 0) {
                    if (mCountScale >= mMax && scrollY >= 0) {
                        return super.onTouchEvent(event);
                    }
                }
                smoothScrollBy(scrollY, 0);
                mScrollLastX = x;
                postInvalidate();
                // Stored for the next move's direction check.
                mTempScale = mCountScale;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollToScale(int scale) {
        if (scale >= mMin && scale <= mMax) {
            // Values outside the range are ignored; the offset is the difference in units from the
            // current value, times the margin.
            smoothScrollBy((scale - mCountScale) * mScaleMargin, 0);
        }
    }

    public void setColor(int mStartColor, int mEndColor) {
        this.mStartColor = mStartColor;
        this.mEndColor = mEndColor;
        invalidate();
    }
}
