/*
 * Draws a horizontal, scrollable ruler and turns the value under its centre into
 * CameraParams.burstCount. The BaseScaleView drawing callbacks place a label every ten ticks.
 * onDrawPointer converts the scroller's final X into mCountScale, offset by half the measured
 * width in ticks plus mMin. Touch handling drags the scroller by finger deltas and refuses outward
 * drags at either end. On release it snaps mCountScale to the nearest multiple of ten and moves
 * the scroller there. onMeasure must run before pointer drawing and touch handling, since it sets
 * the range and centre offsets they use.
 */
package com.aldetro.photo.widget.scale.hitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

import com.aldetro.photo.widget.scale.BaseScaleView;
import com.just.agentweb.R;

import app.media.ScaleHitchListener;
import app.media.CameraParams;

public class HorizontalScaleScrollViewHitchCockStartingTime extends BaseScaleView {

	private int mStartColor = getResources().getColor(com.aldetro.photo.velronorGimbal.R.color.app_basis);
	private int mEndColor = getResources().getColor(R.color.white);

	private VelocityTracker mTracker;

	public HorizontalScaleScrollViewHitchCockStartingTime(Context context) {
		super(context);
	}

	public HorizontalScaleScrollViewHitchCockStartingTime(Context context,
			AttributeSet attrs) {
		super(context,attrs);
	}

	public HorizontalScaleScrollViewHitchCockStartingTime(Context context,
			AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	public HorizontalScaleScrollViewHitchCockStartingTime(Context context,
			AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context,attrs,defStyle,defStyleRes);
	}

	@Override
	public void initVar() {
		// The ruler is as wide as its tick count times the tick spacing, so mMin 0, mMax 100 and a
		// margin of 10 give 1000 px; the height is eight ticks and the tall tick is two.
		mRectWidth = (mMax - mMin) * mScaleMargin;
		mRectHeight = mScaleHeight * 8;
		mScaleMaxHeight = mScaleHeight * 2;

		ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight);
		this.setLayoutParams(lp);
	}

	@Override
	public void onDrawLine(Canvas canvas, Paint paint) {
		canvas.drawLine(0, mRectHeight, mRectWidth, mRectHeight, paint);
	}

	/**
	 * 画刻度
	 */
	@Override
	public void onDrawScale(Canvas canvas, Paint paint) {
		String model = android.os.Build.MODEL;
		String deviceName = android.os.Build.BRAND.toLowerCase();
		int height = mRectHeight;
		// On the matched model or brand the label size shrinks to three quarters, so with
		// mRectHeight 80 the text size is 15 instead of 20.
		if ("SM-N9500".equals(model)||"oneplus".equals(deviceName)){
			height = mRectHeight/4*3;
		}
		paint.setTextSize(height /4);
		// The label counter starts at mMin/10 and rises by one per label, and each label shows its
		// integer part plus 5, so with mMin 0 tick 0 reads 5 and tick 10 reads 6.
		float mCountTextScale = mMin/10f;
		for (int i = 0; i <= mMax - mMin; i++) {
			if(i % 10 == 0){
				paint.setColor(mEndColor);
				float k = mCountTextScale;
				if("0.0".equals(String.valueOf(k))){
					k += 0;
				}
				canvas.drawText(String.valueOf((int)k+5), i * mScaleMargin , mRectHeight
						- mScaleMaxHeight - 20, paint);
				mCountTextScale++;
			}
		}
	}

	/**
	 * 画游标
	 */
	@Override
	public void onDrawPointer(Canvas canvas, Paint paint) {
		paint.setColor(mStartColor);

		// n is half the visible width in ticks, so a 600 px view with a margin of 10 gives 30.
		int n = mScaleScrollViewRange / mScaleMargin / 2;
		int startX =  mScroller.getFinalX();

		// With a final X of 200, a margin of 10, n of 30 and mMin 0, this is 20 + 30 + 0 = 50.
		mCountScale = (int) Math
				.rint((double) mScroller.getFinalX()
						/ (double) mScaleMargin)
				+ n+mMin;
		if (mScrollListener != null) {
			if(mCountScale % 10 == 0) {
				((ScaleHitchListener) mScrollListener).owner.getClass();
				// Only values on a multiple of ten update the burst count, so 50 gives 50/10 + 5 =
				// 10.
				CameraParams.burstCount = (int) (mCountScale / 10.0) + 5;
			}

			if(mCountScale % 10 ==0){  //10 的倍数
				paint.setColor(mStartColor);
				float k =  mCountScale/10f;
				if("0.0".equals(String.valueOf(k))){

				}
				canvas.drawText(String.valueOf((int)k+5), mCountScale*mScaleMargin, mRectHeight
						- mScaleMaxHeight - 20, paint);

				paint.setStrokeWidth(1.0f);
				Path mPath = new Path();
				// This triangle's apex is at the view centre, above its base near the bottom edge,
				// so it points upward.
				mPath.moveTo(mScaleMargin*n + startX, mRectHeight - 35);
				mPath.lineTo(mScaleMargin*n + startX - 10, mRectHeight - 25);
				mPath.lineTo(mScaleMargin*n + startX + 10, mRectHeight - 25);
				paint.setStyle(Paint.Style.FILL);
				mPath.close();
				canvas.drawPath(mPath, paint);

				Path mPath1 = new Path();
				// The second triangle sits above the labels with its apex below its base, so it
				// points down at the same centre x.
				mPath1.moveTo(mScaleMargin*n + startX,mRectHeight - mScaleMaxHeight - mScaleHeight - 45);
				mPath1.lineTo(mScaleMargin*n + startX - 10, mRectHeight - mScaleMaxHeight - mScaleHeight - 55);
				mPath1.lineTo(mScaleMargin*n + startX + 10, mRectHeight - mScaleMaxHeight - mScaleHeight - 55);
				paint.setStyle(Paint.Style.FILL);
				mPath1.close();
				canvas.drawPath(mPath1, paint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST keeps the measured height no taller than the ruler's own height.
		int size = MeasureSpec.makeMeasureSpec(mRectHeight,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, size);

		mScaleScrollViewRange = getMeasuredWidth();
		// Both fields hold the value under the centre when the scroller is at 0; onDrawPointer's
		// formula depends on the same offset.
		mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
		mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + mMin;
	}

	@Override
	public void scrollToScale(int scale) {
		if (scale >= mMin && scale <= mMax) {
			// The distance is the value difference in pixels, and values outside mMin..mMax are
			// ignored.
			smoothScrollBy((scale - mCountScale) * mScaleMargin, 0);
		}
	}

	/**
	 * 设置标尺颜色
	 */
	public void setColor(int start, int end) {
		mStartColor = (start);
		mEndColor = (end);
		// 根据颜色变化，要更新一下
		this.invalidate();
	}

	boolean touchScale = true;
	int touchScaleMoveNums = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// One tracker is reused across gestures and recycled on ACTION_UP.
			if (null == mTracker) {
				mTracker = VelocityTracker.obtain();
			}else{
				mTracker.clear();
			}
			mTracker.addMovement(event);

			// Stopping any running scroll lets the new drag start from the position where it
			// stopped.
			if(null != mScroller && !mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			mScrollLastX = x;

			CameraParams.meteringEnabled = true;
			if(mCountScale - mTempScale < 0){ //左滑
				if(mCountScale <= mMin ){
					touchScale = false;
					touchScaleMoveNums = 1;

				}else{
					touchScale = true;
					touchScaleMoveNums = 0;
				}
				return true;
			}else if(mCountScale - mTempScale > 0){//右滑
				if(mCountScale >= mMax){
					touchScale = false;
					touchScaleMoveNums = 1;
				}else{
					touchScale = true;
					touchScaleMoveNums = 0;
				}
				return true;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			this.mTracker.addMovement(event);
			this.mTracker.computeCurrentVelocity(1000);
			this.mTracker.computeCurrentVelocity(1000);
			float horizontally_velocity = Math.abs(this.mTracker.getXVelocity());
			float vertical_velocity = Math.abs(this.mTracker.getYVelocity());
			// dx is positive when the finger moves left, which moves the scroller forward and
			// raises the value.
			int dx = mScrollLastX - x;

			// The scroll direction comes from the change since the last move, and at an end a drag
			// further outward goes to super instead of scrolling.
			if(mCountScale - mTempScale < 0){ //左滑
				if(mCountScale <= mMin && dx <= 0){
					return super.onTouchEvent(event);
				}
			}else if(mCountScale - mTempScale > 0){//右滑
				if(mCountScale >= mMax && dx >= 0){
					return super.onTouchEvent(event);
				}
			}
			smoothScrollBy(dx, 0);

			mScrollLastX = x;
			postInvalidate();

			// Storing the value here gives the next move its direction reference.
			mTempScale = mCountScale;

			touchScale = false;
			touchScaleMoveNums++;
			CameraParams.meteringEnabled = false;
			return true;

		case MotionEvent.ACTION_UP:
			if(null != mTracker){
				mTracker.recycle();
				mTracker = null;
			}
			CameraParams.meteringEnabled = true;

			// The value is clamped to mMin..mMax first, then to 0..580.
			if(mCountScale < mMin) {
				mCountScale = mMin;
			}
			if(mCountScale > mMax){
				mCountScale = mMax;
			}
			if(mCountScale<0){
				mCountScale = 0;
			}else if(mCountScale>580){
				mCountScale = 580;
			}

			int scale = mCountScale;

			int n = mMidCountScale;
			// This rounds to the nearest ten with halves going up, so 47 becomes 50, 43 becomes 40
			// and 45 becomes 50.
			int y = (scale)%10;
			if(y  < 5){
				scale = scale - y;
			}else{
				scale = 10 - y + scale;
			}
			mCountScale = scale;
			int sMargin = mScaleMargin;
			// This inverts onDrawPointer's formula, because mMidCountScale equals n + mMin; a
			// value of 50 with n 30 and mMin 0 gives a final X of 200.
			mScroller.setFinalX((scale - n)*sMargin);
			postInvalidate();

			touchScale = true;
			touchScaleMoveNums = 0;
			CameraParams.meteringEnabled = true;

			return true;

		}
		return super.onTouchEvent(event);
	}

}
