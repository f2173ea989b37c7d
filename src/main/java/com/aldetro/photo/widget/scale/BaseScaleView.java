package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * The pro mode's horizontal rulers (EV, ISO, shutter, white balance, focus, zoom, the Hitchcock
 * start time): a strip of (mMax - mMin) ticks mScaleMargin apart, scrolled under a centre pointer.
 * Subclasses size the strip (initVar), draw it, and turn the scroll into mCountScale.
 */
public abstract class BaseScaleView extends View {
    /** Told about the ruler's value (the subclasses call their listener's handler directly). */
    public interface OnScrollListener {
    }

    public int mMin;
    public int mMax = 200;
    public int mCountScale;
    public int mMidCountScale;
    public int mTempScale;
    public int mScaleScrollViewRange;
    public int mScaleMargin = 15;
    public int mScaleHeight = 20;
    public int mScaleMaxHeight;
    public int mRectWidth;
    public int mRectHeight;
    public int mScrollLastX;
    public Scroller mScroller;
    public OnScrollListener mScrollListener;

    public BaseScaleView(Context context) {
        this(context, null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mScroller = new Scroller(context);
        initVar();
    }

    public abstract void initVar();

    public abstract void onDrawLine(Canvas canvas, Paint paint);

    public abstract void onDrawScale(Canvas canvas, Paint paint);

    public abstract void onDrawPointer(Canvas canvas, Paint paint);

    public abstract void scrollToScale(int scale);

    public void scrollToScaleFirst(int scale) {
        scrollToScale(scale);
    }

    public void scrollToScaleFirstNew(int scale) {
        scrollToScale(scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        onDrawLine(canvas, paint);
        onDrawScale(canvas, paint);
        onDrawPointer(canvas, paint);
        super.onDraw(canvas);
    }

    /** Scrolls the ruler to value (ignored outside mMin..mMax). */
    public void setCurScale(int value) {
        if (value >= mMin && value <= mMax) {
            scrollToScale(value);
            postInvalidate();
        }
    }

    public void setCurScaleFirst(int value) {
        scrollToScaleFirst(value);
        postInvalidate();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
