/*
 * Draws a horizontal clip frame between two x positions and lets the user drag either edge to
 * resize that range. Callers set the range, limits and width bounds with setData, and position the
 * frame with setOffsetX, setTotalWidth and setMode; onDraw paints the live range in mClipData
 * shifted by offsetX. On ACTION_DOWN, checkClick decides whether the start handle (type A) or the
 * end handle (type B) was hit. On ACTION_MOVE, clip applies the drag distance to the edge picked
 * on down, clamps it and reports it through VideoClipCallback. mInitClipData keeps the values from
 * setData so MODE_CLIP can bound edge movement.
 */
package com.aldetro.svplayer.clip.widget.clipBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;

import app.media.ClipData2;
import app.media.MediaUtils;

public class VideoClipBar extends View {
    public static final int MODE_SELECT = 0;
    public static final int MODE_CLIP = 1;

    /**
     * Receives edge changes; type is 1 for the start edge and 2 for the end edge, and upOrCancel
     * is true only for the final report sent when the gesture ends.
     */
    public interface VideoClipCallback {
        void onClipChanged(ClipData2 data, int type, boolean upOrCancel);

        void onTouched();

        /**
         * Gets the current chosen flag from toggleChosen; the bar does not flip bChosen itself, so
         * the receiver must call setChosen to change it.
         */
        default void onChosenChanged(boolean isChosen) {
        }
    }

    private VideoClipCallback mVideoClipCallback;
    private ClipData2 mClipData;
    /**
     * Snapshot of the range passed to setData, left unchanged by dragging, used in MODE_CLIP to
     * limit how far each edge may move.
     */
    private ClipData2 mInitClipData;
    private int mMode = MODE_SELECT;

    private Paint mPaint;
    private float mDownX;
    private int mClipType = 0;
    private int mMaxWidth;
    private int mMinWidth;
    private int mHeight;
    private int mOpHeight, mOpWidth;
    private int mRadius;
    /**
     * Edge positions saved on ACTION_DOWN; each move applies the total drag distance to these, so
     * moves do not add up.
     */
    private int mOldStartX, mOldEndX;
    private int mStartPadding;
    private int totalWidth;
    /**
     * Horizontal shift added to every clip coordinate when drawing and hit-testing.
     */
    private int offsetX; //offset of clip bar to 0
    private int offsetScroll;
    private MultiVideoTracerView mTraceView;
    private String borderColor = "#ffffff";
    private String holeColor = "#131117";
    /**
     * Extra touch margin in pixels around each edge; setDragEnable raises it from 10 to 15.
     */
    private int mTouchCompensation = 10;
    private int mMaskColor = Color.TRANSPARENT;
    private boolean bClippable = false;
    private boolean isDragEnable = false;
    private boolean bChosen = false;
    private int insetLeft = 4;
    private int insetRight = 5;
    private int insetTop = 2;
    private int insetBottom = 5;

    /**
     * Needs the view to already have layout params, since it edits their height in place before
     * setting them back.
     */
    public static void setHeightByDp(View view, int dp) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = MediaUtils.dipToPx(view.getContext(), dp);
        view.setLayoutParams(lp);
    }

    public int getStartX() {
        return mClipData.start;
    }

    public int getEndX() {
        return mClipData.end;
    }

    public boolean getClippable() {
        return bClippable;
    }

    public boolean isChosen() {
        return bChosen;
    }

    public VideoClipBar(Context context) {
        this(context, null);
    }

    public VideoClipBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void initData(ClipData2 data, int startX, int endX, int leftLimit, int rightLimit) {
        data.start = startX;
        data.end = endX;
        data.leftLimit = leftLimit;
        data.rightLimit = rightLimit;
    }

    private void init() {
        mClipData = new ClipData2();
        mInitClipData = new ClipData2();
        mRadius = MediaUtils.dipToPx(getContext(), 2);
        mOpWidth = getOpWidth(getContext());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public static int getOpWidth(Context context) {
        return MediaUtils.dipToPx(context, 14);
    }

    public VideoClipBar reset() {
        mClipData = new ClipData2();
        mInitClipData = new ClipData2();
        mVideoClipCallback = null;
        return this;
    }

    public VideoClipBar setChosen(boolean flag) {
        bChosen = flag;
        invalidate();
        return this;
    }

    public VideoClipBar setDragEnable(boolean flag) {
        isDragEnable = flag;
        mTouchCompensation = isDragEnable ? 15 : 10;
        return this;
    }

    public VideoClipBar setTotalWidth(int width) {
        this.totalWidth = width;
        return this;
    }

    public VideoClipBar setMode(int mode) {
        mMode = mode;
        return this;
    }

    /**
     * offset of clip bar to 0
     */
    public VideoClipBar setOffsetX(int x, int scrollX) {
        // For example, x=120 and scrollX=20 give offsetX=100, with 20 kept in offsetScroll for the
        // MODE_CLIP limits in clip.
        this.offsetX = x - scrollX;
        this.offsetScroll = scrollX;
        return this;
    }

    public VideoClipBar setClippable(boolean clippable) {
        bClippable = clippable;
        invalidate();
        return this;
    }

    public boolean inClipRegion(float x) {
        // Strict interior test that leaves out a mTouchCompensation margin at each edge so taps
        // near an edge are left to the handles; with start 100, end 300, margin 10 and offset 0,
        // only x between 110 and 290 (exclusive) counts.
        return (x > mClipData.start + mTouchCompensation + offsetX) && (x < mClipData.end - mTouchCompensation + offsetX);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mClipData == null) return;
        mPaint.setStyle(Paint.Style.FILL);
        // Handles are painted only when the bar is both clippable and chosen; otherwise only the
        // frame and mask below are drawn.
        if (bClippable && bChosen) {
            mOpWidth = MediaUtils.dipToPx(getContext(), 14);
            mPaint.setColor(Color.parseColor(borderColor));
            int startX = mClipData.start + offsetX;
            float left = startX + insetLeft;
            // The left handle extends outward from the start edge, about one handle width to its
            // left.
            float leftMax = left - mOpWidth + insetLeft;
            // Since onSizeChanged sets mOpHeight equal to mHeight, this is 0 and the handles span
            // the full height less insetTop.
            float top = (mHeight - mOpHeight) * 0.5f;
            float bottom = top + mOpHeight - insetTop;
            canvas.drawRoundRect(leftMax, top, left, bottom, mRadius, mRadius, mPaint);
            int endX = mClipData.end + offsetX;
            float right = endX - insetRight;
            float rightMax = right + mOpWidth - insetRight;
            top = (mHeight - mOpHeight) * 0.5f;
            bottom = top + mOpHeight - insetTop;
            canvas.drawRoundRect(right, top, rightMax, bottom, mRadius, mRadius, mPaint);

            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 2));
            mPaint.setColor(Color.parseColor(holeColor));
            float holeHeight = MediaUtils.dipToPx(getContext(), 8);
            // Short vertical notch in the middle of each handle, drawn in holeColor on top of the
            // handle fill.
            left = mClipData.start - mOpWidth * 0.5f + offsetX;
            top = mHeight * 0.5f - holeHeight * 0.5f;
            bottom = top + holeHeight;
            canvas.drawLine(left, top, left, bottom, mPaint);
            right = mClipData.end + mOpWidth * 0.5f + offsetX - insetRight;
            canvas.drawLine(right, top, right, bottom, mPaint);
        }
        mPaint.setStrokeWidth(mRadius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor(borderColor));

        // The frame is a stroked rectangle between the edges, pulled inward by the insets so the
        // stroke stays inside the range.
        float left = mClipData.start + offsetX + insetLeft;
        float top = insetTop;
        float right = mClipData.end + offsetX - insetRight;
        float bottom = mHeight - insetBottom;
        canvas.drawRect(left, top, right, bottom, mPaint);
        //mask
        if (mMaskColor != Color.TRANSPARENT) {
            mPaint.setColor(mMaskColor);
            mPaint.setStyle(Paint.Style.FILL);
            // The mask fill is inset a further 2 px vertically so it sits inside the frame stroke.
            canvas.drawRect(left, top + 2, right, bottom - 2, mPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mOpHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // only valid when clippable
        if (!bClippable) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        moveHandled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The hit type must be cleared before checkClick, which only searches for a handle
                // while the type is CLIP_TYPE_NONE.
                mClipType = CLIP_TYPE_NONE;
                mOldStartX = mClipData.start;
                mOldEndX = mClipData.end;
                mDownX = x;
                if (checkClick(x)) {
                    if (mVideoClipCallback != null) {
                        mVideoClipCallback.onTouched();
                    }
                }
                // in clip region
                else if (inClipRegion(x + getScrollX())) {
                    // Only reached when no handle was hit: the tap is inside the frame and asks
                    // the callback to change selection.
                    toggleChosen();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragEnable) {
                    // Drag distance measured from the down point, not from the previous move
                    // event.
                    int newX = (int) (x - mDownX);
                    clip(mClipType, newX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragEnable && mVideoClipCallback != null) {
                    mVideoClipCallback.onClipChanged(mClipData, mClipType, true);
                }
                break;
        }
        // The gesture is claimed only when a handle was hit on down, so later moves keep coming to
        // this view; a plain tap falls through to the default handling.
        return mClipType != CLIP_TYPE_NONE || super.onTouchEvent(event);
    }

    boolean moveHandled = false;

    private static final int CLIP_TYPE_NONE = 0;
    private static final int CLIP_TYPE_A = 1;
    private static final int CLIP_TYPE_B = 2;

    private boolean checkClick(float fPosX) {
        float x = fPosX + getScrollX();
        if (mClipType == CLIP_TYPE_A) {
            mClipType = CLIP_TYPE_A;
            return true;
        } else if (mClipType == CLIP_TYPE_NONE) { // check start first
            // Start handle zone: from start minus handle width minus margin up to start plus
            // margin. For example, start 100, handle 28, margin 10 and offset 0 give 62 to 110.
            // The start handle is tested first, so when the zones overlap on a narrow range it
            // wins.
            if (x < (mClipData.start + mTouchCompensation + offsetX) && x > (mClipData.start - mOpWidth - mTouchCompensation + offsetX)) {
                mClipType = CLIP_TYPE_A;
                return true;
            }
        }
        if (mClipType == CLIP_TYPE_B) {
            mClipType = CLIP_TYPE_B;
            return true;
        }
        if (mClipType == CLIP_TYPE_NONE) {
            // End handle zone, mirroring the start zone on the outer side of the end edge.
            if (x > (mClipData.end - mTouchCompensation + offsetX) && x < (mClipData.end + mOpWidth + mTouchCompensation + offsetX)) {
                mClipType = CLIP_TYPE_B;
                return true;
            }
        }
        return false;
    }

    private void clip(int flag, int changeX) {
        if (flag == CLIP_TYPE_A) {
            int startX = mOldStartX + changeX;
            // Clamping order: first the left limit, then the min/max width against the current
            // end, then the MODE_CLIP cap. For example, old start 100, drag -40, left limit 80,
            // end 300 and max 200 give 60, then 80, then 100.
            if (startX < mClipData.leftLimit) startX = mClipData.leftLimit;
            if (mClipData.end - startX >= mMinWidth) {
                if (mClipData.end - startX > mMaxWidth) {
                    startX = mClipData.end - mMaxWidth;
                }
            } else {
                startX = mClipData.end - mMinWidth;
            }
            if (mMode == MODE_CLIP) {
                int maxStartX = getScrollX() + offsetScroll + mInitClipData.start;
                if (startX > maxStartX) {
                    startX = maxStartX;
                }
            }
            // Returning when nothing changed avoids repeated callbacks and redraws while the
            // finger moves past a limit.
            if (mClipData.start == startX) return;
            mClipData.start = startX;
            if (mVideoClipCallback != null) {
                mVideoClipCallback.onClipChanged(mClipData, 1, false);
            }
            invalidate();
        } else if (flag == CLIP_TYPE_B) {
            int endX = mOldEndX + changeX;
            if (endX > mClipData.rightLimit) endX = mClipData.rightLimit;
            // The end edge gets the same steps mirrored: the right limit, then the width bounds
            // against the current start.
            if (endX - mClipData.start >= mMinWidth) {
                if (endX - mClipData.start > mMaxWidth) {
                    endX = mClipData.start + mMaxWidth;
                }
            } else {
                endX = mClipData.start + mMinWidth;
            }
            if (mMode == MODE_CLIP) {
                // In MODE_CLIP, the end may not move left of this point, which is set by the
                // initial end, totalWidth and the scroll values.
                int minEndX = getScrollX() + mInitClipData.end - totalWidth + offsetScroll;
                if (endX < minEndX) {
                    endX = minEndX;
                }
            }
            if (mClipData.end == endX) return;
            mClipData.end = endX;
            if (mVideoClipCallback != null) {
                mVideoClipCallback.onClipChanged(mClipData, 2, false);
            }
            invalidate();
        }
    }

    public void scrollTo(int x) {
        int currentX = x;
        // Scrolls the content so that position x lines up with the start padding; for example,
        // x=200 with padding 50 scrolls to 150.
        int scrollx = currentX - mStartPadding;
        scrollTo(scrollx, 0);
    }

    public void setStartPadding(int paddingX) {
        mStartPadding = paddingX;
    }

    public void setData(int startX, int endX, int leftLimit, int rightLimit, int min, int max) {
        initData(mClipData, startX, endX, leftLimit, rightLimit);
        initData(mInitClipData, startX, endX, leftLimit, rightLimit);
        mMinWidth = min;
        // A max smaller than the min means there is no upper bound; for example, min 50 and max 30
        // leave the width unbounded.
        if (max < mMinWidth) {
            mMaxWidth = Integer.MAX_VALUE;
        } else {
            mMaxWidth = max;
        }
        invalidate();
    }

    public void setVideoClipCallback(VideoClipCallback vCallback) {
        mVideoClipCallback = vCallback;
    }

    public void toggleChosen() {
        if (mVideoClipCallback != null) {
            // Reports the current flag, before any change; the receiver decides the new state.
            mVideoClipCallback.onChosenChanged(bChosen);
        }
    }

    public void setTraceView(MultiVideoTracerView traceView) {
        this.mTraceView = traceView;
    }

    public VideoClipBar withMask(int color) {
        mMaskColor = color;
        return this;
    }
}
