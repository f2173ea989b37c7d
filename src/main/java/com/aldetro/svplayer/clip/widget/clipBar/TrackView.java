/*
 * Draws a horizontally scrollable strip of clips, each a ClipData2 whose start and end are pixel
 * positions along a track of mTotalLength, and lets the user edit them by touch. onTouchEvent is
 * the hub: a tap selects or deselects a clip, a horizontal drag on a selected clip's side handles
 * trims its start or end, and other horizontal drags scroll the view. A long press lifts a clip so
 * it can be dragged whole, and on release it snaps back if it overlaps another. mCurSelect,
 * mSelectStartX/mSelectEndX and mClipType carry state from ACTION_DOWN through MOVE to UP.
 * setOnlyShow switches to a display-only mode where touches are refused and no selection is drawn.
 */
package com.aldetro.svplayer.clip.widget.clipBar;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.R;

import java.io.InputStream;
import java.util.ArrayList;

import app.media.ClipData2;
import app.media.MediaUtils;

/**
 * 音轨、文字条等
 */
public class TrackView extends View {

    /**
     * Budget in bytes, because sizeOf below measures each bitmap with getByteCount; 4 * 1024 *
     * 1024 = 4194304 bytes.
     */
    private static final int CACHE_SIZE = 4 * 1024 * 1024; // 4MiB
    /**
     * Refuses long presses in show mode; otherwise starts the lift-and-drag mode. Returning false
     * reports the long click as not consumed.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View v) {
            if (mInShowModel) {
                return false;
            }
            onLongClickEvent();
            return false;
        }
    };
    //for left/right
    private int mTouchCompensation = 10;
    // 操作块
    private int mOpWidth, mOpHeight;
    //最小宽度，小于该值不能调整
    private int mMinWidth;
    //文字部分起始距离
    private int mContentPaddingLeft;
    //文字大小
    private int mTextSize;
    //圆角
    private int mRadius;
    //总长
    private int mTotalLength;
    //起始padding
    private int mStartPadding;
    //结束padding
    private int mEndPadding;
    //选中时down的数据，以便up时回滚
    private int mSelectStartX, mSelectEndX;
    /**
     * Scroll offset captured at ACTION_DOWN; scrollInFinger subtracts the total finger travel from
     * it, so each move sets an absolute position rather than adding deltas.
     */
    private int mDownScrollX;
    private ArrayList<ClipData2> mTrackDataList;
    //当前被选中的
    private int mCurSelect = -1;
    // 背景色
    private int mBgColor;
    //音乐缎带
    private Bitmap mMusicBg;
    /**
     * View-relative down position; callers add getScrollX() to turn it into a track position.
     */
    private float mDownX;
    private float mDownY;
    private int mWidth, mHeight;
    private Scroller mScroller;
    private Paint mPaint, mSelectPaint;
    /**
     * Reset to 0 on each ACTION_DOWN; clipTrackData sets it to 1 or 2 on the first move that lands
     * on a handle and keeps it for the rest of the gesture, which also stops scrolling and long
     * press for that gesture.
     */
    private int mClipType = 0; // 0 body 1 left 2 right
    //是否跟随手指左移右移
    private boolean mScrollEnabled;
    private VelocityTracker mVelocityTracker;
    /**
     * Pixels per second, computed on ACTION_UP.
     */
    public float mVelocityX;
    public float mVelocityY;
    private TextPaint mTextPaint;
    private boolean mIsMoveX = false;
    //是否有x移动
    private boolean mIsMove = false;
    //是否为滚动
    private boolean mIsFingerScrolling = false;
    private TrackCallback mTrackCallback;
    private boolean mIsOnLongClick = false;
    /**
     * Set by setOnlyShow; no shown code sets it back to false.
     */
    private boolean mInShowModel;

    public TrackView(Context context) {
        super(context);
        init();
    }

    public TrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Decodes an asset and scales it to the view height, keeping its aspect ratio, e.g. a 40x20
     * image with mHeight 60 becomes 120x60. Before layout mHeight is 0, a height
     * createScaledBitmap rejects, so the method returns. Any exception is printed and leaves the
     * cache without an entry, so the caller draws nothing.
     */
    private void addBitmap(String fileNema) {
        if (mHeight == 0) {
            return;
        }
        if (BitmapCache.get(fileNema) == null) {
            AssetManager manager = getContext().getAssets();
            try {
                InputStream inputStream = manager.open(fileNema);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Bitmap bitmapAfter = Bitmap.createScaledBitmap(bitmap, (int) ((bitmap.getWidth() / (float) bitmap.getHeight()) * mHeight), mHeight, true);
                BitmapCache.put(fileNema, bitmapAfter);
                inputStream.close();
            } catch (Exception ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /**
     * Static, so all TrackView instances share it, keyed by asset name; least recently used
     * bitmaps are evicted past the byte budget.
     */
    public static LruCache<String, Bitmap> BitmapCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
        @Override
        public final int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Tap toggle. With clip 2 selected, tapping clip 2 again gives previous == select and clears
     * the selection. Tapping empty space returns -1, which differs from 2, so the selection is
     * also cleared.
     */
    private void changeSelectForClick(float x) {
        int previous = mCurSelect;
        int select = checkSelect(x);
        if (previous != select) {
            mCurSelect = select;
            invalidate();
        } else {
            //取消前面的选中
            if (previous != -1) {
                mCurSelect = -1;
                invalidate();
            }
        }
    }

    /**
     * Clamps a scroll offset to [-mStartPadding, mTotalLength - mWidth + mEndPadding]. Example:
     * startPadding 100, total 1000, width 400, endPadding 50 gives the range [-100, 650]; 700
     * becomes 650 and -150 becomes -100.
     */
    private int checkBound(int scrollX) {
        int currentScroll = scrollX + mStartPadding;
        if (currentScroll < 0) {
            scrollX = -mStartPadding;
        } else if (scrollX > (mTotalLength - mWidth + mEndPadding)) {
            scrollX = mTotalLength - mWidth + mEndPadding;
        }
        return scrollX;
    }

    //仅检查track
    private int checkSelect(float x) {
        if (mTrackDataList != null && mTrackDataList.size() > 0) {
            float realX = x + getScrollX();
            for (int i = 0; i < mTrackDataList.size(); i++) {
                ClipData2 clipData = mTrackDataList.get(i);
                if (realX >= clipData.start && realX <= clipData.end) {
                    if (clipData.start < mTotalLength) {
                        return i;
                    } else {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Trims the selected clip. The left handle zone is the open interval (start - mOpWidth - comp,
     * start + comp) and the right one is (end - comp, end + mOpWidth + comp), matching where
     * drawSelect paints the handles. New positions come from the values recorded at down plus the
     * total travel moveX.
     */
    private void clipTrackData(float downX, int moveX) {
        float realX = (downX + getScrollX());
        ClipData2 c = mTrackDataList.get(mCurSelect);
        if (mClipType == 1 || (mClipType == 0 && realX < c.start + mTouchCompensation && realX > c.start - mOpWidth - mTouchCompensation)) {
            //开始left
            mClipType = 1;
            // Left edge: clamp at 0, then stop at the end of any other clip that ends before
            // c.end. Example: a neighbour ends at 200, c.end is 500, and a drag to 150 yields 200.
            // The minimum-width check runs last, so it takes priority over the neighbour limit.
            int x = mSelectStartX + moveX;
            if(x < 0){
                x = 0;
            }
            for (int i = 0; i < mTrackDataList.size(); i++) {
                if (i != mCurSelect) {
                    int totalStart = mTrackDataList.get(i).end;
                    if (totalStart < c.end && x < totalStart) {
                        x = totalStart;
                    }
                }
            }

            if (c.end - x < mMinWidth) {
                x = c.end - mMinWidth;
            }
            // No change means no redraw.
            if (x == c.start) {
                return;
            }
            c.start = x;
            invalidate();

        } else if (mClipType == 2 || (mClipType == 0 && (realX > c.end - mTouchCompensation && realX < c.end + mOpWidth + mTouchCompensation))) {
            //开始right
            mClipType = 2;
            // Right edge mirrors the left: clamp to mTotalLength, stop at the start of any clip
            // that begins after c.start, then enforce mMinWidth from c.start.
            int x = mSelectEndX + moveX;
            if (x > mTotalLength) {
                x = mTotalLength;
            }
            for (int i = 0; i < mTrackDataList.size(); i++) {
                if (i != mCurSelect) {
                    int totalEnd = mTrackDataList.get(i).start;
                    if (totalEnd > c.start && x > totalEnd) {
                        x = totalEnd;
                    }
                }
            }

            if (x - c.start < mMinWidth) {
                x = c.start + mMinWidth;
            }
            if (x != c.end) {
                c.end = x;
                invalidate();
            }
        }
    }

    /**
     * Stops or allows ancestors such as a scrolling parent taking over this touch stream.
     */
    private void disallowParentInterceptTouchEvent(boolean disallow) {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Vertically centres the text. The baseline sits at the middle plus |ascent + descent| / 2,
     * e.g. ascent -10 and descent 3 move it down 3.5 px.
     */
    private void drawCaption(Canvas canvas, ClipData2 clipData) {
        float text_x = clipData.start + mContentPaddingLeft;
        float text_y = mHeight * 0.5f;
        float dis_y = Math.abs(mTextPaint.ascent() + mTextPaint.descent()) / 2;
        text_y = text_y + dis_y;
        canvas.drawText(null, text_x, text_y, mTextPaint);
    }
    /**
     * Tiles the ribbon bitmap from start plus padding while the next tile still begins at or
     * before end, so the last tile can reach past the clip end. A title tab 76dp wide and 15dp
     * tall is then drawn at the bottom left, with its text ellipsized to 64dp.
     */
    private void drawMusic(Canvas canvas, ClipData2 clipData) {
        if (mMusicBg != null) {
            float music_x = clipData.start + mContentPaddingLeft;
            float music_y = (mHeight - mMusicBg.getHeight()) * 0.5f;

            while (music_x <= clipData.end) {
                canvas.drawBitmap(mMusicBg, music_x, music_y, mPaint);
                music_x += mMusicBg.getWidth();
            }

            mPaint.setColor(getResources().getColor(R.color.track_music_title_bg));
            float radius = MediaUtils.dipToPx(getContext(), 3);
            float left = clipData.start - radius;

            // The tab extends one radius left of start and below the view, so only its top corners
            // show rounded.
            canvas.drawRoundRect(left,
                    mHeight - MediaUtils.dipToPx(getContext(), 15),
                    left + MediaUtils.dipToPx(getContext(), 76),
                    mHeight + radius,
                    radius,
                    radius,
                    mPaint);
            float text_x = clipData.start + mContentPaddingLeft;
            float text_y = mHeight - MediaUtils.dipToPx(getContext(), 3);

            String showText = TextUtils.ellipsize(null, mTextPaint, MediaUtils.dipToPx(getContext(), 64), TextUtils.TruncateAt.END).toString();
            canvas.drawText(showText, text_x, text_y, mTextPaint);

        }
    }

    /**
     * Fetches the sticker bitmap from the shared cache, loading it on a miss, and centres it
     * vertically.
     */
    private void drawSticker(Canvas canvas, ClipData2 clipData) {
        Bitmap bitmap = BitmapCache.get(null);
        if (bitmap == null) {
            addBitmap(null);
            bitmap = BitmapCache.get(null);
        }
        if (bitmap != null) {
            float bitmap_x = clipData.start + mContentPaddingLeft;
            float bitmap_y = (mHeight - bitmap.getHeight()) * 0.5f;
            canvas.drawBitmap(bitmap, bitmap_x, bitmap_y, mPaint);
        }
    }

    /**
     * Draws the selection only when not in lift mode. Handles sit outside the clip, left at [start
     * - mOpWidth, start] and right at [end, end + mOpWidth], and get a 4dp outline and an 8dp grip
     * line at each handle centre. The paint style is set back to FILL after stroking, since the
     * same paint is reused on the next frame.
     */
    private void drawSelect(Canvas canvas) {

        if (mCurSelect >= 0) {
            //非长按模式下
            if (!mIsOnLongClick) {
                ClipData2 clipData = mTrackDataList.get(mCurSelect);
                //白色操作块
                mSelectPaint.setColor(Color.WHITE);
                float left = clipData.start - mOpWidth, top = (mHeight - mOpHeight) * 0.5f;
                canvas.drawRoundRect(left, top, left + mOpWidth, top + mOpHeight, mRadius, mRadius, mSelectPaint);
                //右边
                left = clipData.end;
                top = (mHeight - mOpHeight) * 0.5f;
                canvas.drawRoundRect(left, top, left + mOpWidth, top + mOpHeight, mRadius, mRadius, mSelectPaint);
                mSelectPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 4));
                mSelectPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(clipData.start, 0, clipData.end, mHeight, mSelectPaint);
                mSelectPaint.setStyle(Paint.Style.FILL);
                mSelectPaint.setStrokeCap(Paint.Cap.ROUND);
                mSelectPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 2));
                mSelectPaint.setColor(Color.parseColor("#333333"));
                float line_h = MediaUtils.dipToPx(getContext(), 8);
                float line_top = mHeight * 0.5f - line_h * 0.5f;

                left = clipData.start - mOpWidth * 0.5f;
                canvas.drawLine(left, line_top, left, line_top + line_h, mSelectPaint);

                left = clipData.end + mOpWidth * 0.5f;
                canvas.drawLine(left, line_top, left, line_top + line_h, mSelectPaint);
            }
        }
    }

    /**
     * Converts dp sizes to pixels and prepares the paints. The music ribbon is rescaled once to
     * 18dp high, keeping its aspect ratio.
     */
    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTrackDataList = new ArrayList<>();
        mScroller = new Scroller(getContext());

        mRadius = MediaUtils.dipToPx(getContext(), 3);
        mOpWidth = MediaUtils.dipToPx(getContext(), 12);
        mMinWidth = MediaUtils.dipToPx(getContext(), 3);
        mContentPaddingLeft = MediaUtils.dipToPx(getContext(), 6);
        mMusicBg = BitmapFactory.decodeResource(getResources(), R.drawable.ve_music_track_bg);
        int height = MediaUtils.dipToPx(getContext(), 18);
        // Example: a 60x30 source with an 18dp height of 54 px gives 54 * 2 = 108 px width.
        int width = (int) ((1.0f * mMusicBg.getWidth() / mMusicBg.getHeight()) * height);
        mMusicBg = Bitmap.createScaledBitmap(mMusicBg, width, height, false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextSize = MediaUtils.dipToPx(getContext(), 10);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(Color.WHITE);

        mSelectPaint = new Paint();
        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setStyle(Paint.Style.FILL);
        // The long press itself is detected by View's handling in super.onTouchEvent, which
        // onTouchEvent always calls.
        setOnLongClickListener(mOnLongClickListener);
    }

    /**
     * Moves the whole lifted clip by the finger travel, keeping its length, then pushes it back
     * inside [0, mTotalLength]. Example: total 1000 and recorded [800, 950] moved +100 gives end
     * 1050, so it becomes [850, 1000]. Overlap with other clips is only judged later, in
     * longClickUp.
     */
    private void longClickMove(int xMove) {
        if (mCurSelect == -1) {
            return;
        }
        ClipData2 clipData = mTrackDataList.get(mCurSelect);
        //防止跑出去
        int start = mSelectStartX + xMove;
        int end = mSelectEndX + xMove;
        clipData.start = start;
        clipData.end = end;
        if (end > mTotalLength) {
            clipData.end = mTotalLength;
            clipData.start = mTotalLength - (end - start);
        }
        if (clipData.start < 0) {
            clipData.end = clipData.end - clipData.start;
            clipData.start = 0;
        }
        invalidate();
    }

    /**
     * On release, puts the clip back at its recorded bounds if it now overlaps another clip, then
     * leaves lift mode and clears the selection.
     */
    private void longClickUp() {
        //目标未选中
        if (mCurSelect == -1) {
            mIsOnLongClick = false;
            return;
        }
        ClipData2 clipData = mTrackDataList.get(mCurSelect);
        if (checkHasOver(clipData)) {
            clipData.start = mSelectStartX;
            clipData.end = mSelectEndX;
        }
        mIsOnLongClick = false;
        mCurSelect = -1;
        invalidate();

    }

    /**
     * Ignored when a trim has started or the finger already moved past the slop. The pressed clip
     * is moved to the end of the list so onDraw paints it last, on top. mCurSelect is updated to
     * the new index because checkHasOver and the draw code find the lifted clip by that index.
     */
    private void onLongClickEvent() {
        if (mClipType != 0 || mIsMove) {
            return;
        }
        mCurSelect = checkSelect(mDownX);
        if (mCurSelect == -1) {
            return;
        }
        mIsOnLongClick = true;
        ClipData2 clipData = mTrackDataList.get(mCurSelect);
        mSelectStartX = clipData.start;
        mSelectEndX = clipData.end;
        // Removal by index (int overload), not by object.
        mTrackDataList.remove(mCurSelect);
        //change order
        mTrackDataList.add(clipData);
        mCurSelect = mTrackDataList.size() - 1;
        invalidate();

    }

    /**
     * Marks the gesture as a scroll even when scrolling is disabled, which blocks trimming for the
     * rest of the gesture. A drag to the right (positive moveX) lowers scrollX, moving content
     * right.
     */
    private void scrollInFinger(int moveX) {
        mIsFingerScrolling = true;
        int scrollX = mDownScrollX - moveX;
        scrollX = checkBound(scrollX);
        if (mScrollEnabled) {
            scrollTo(scrollX, 0);
        }
    }

    /**
     * Appending also selects the new clip; null input is ignored.
     */
    public void addTrackData(ClipData2 data) {
        if (data == null) {
            return;
        }
        mTrackDataList.add(data);
        mCurSelect = mTrackDataList.size() - 1;
        invalidate();
    }

    /**
     * Overlap test against every clip except the current selection. Touching ends are allowed on
     * one side only: other [100,200] vs clip [200,300] gives 200 > 200 false, so no overlap, but
     * other [100,200] vs clip [50,100] gives 100 <= 100, so they overlap. With mCurSelect -1 no
     * clip is skipped.
     */
    public boolean checkHasOver(ClipData2 clip) {
        for (int i = 0; i < mTrackDataList.size(); i++) {
            if (i == mCurSelect) {
                continue;
            }
            ClipData2 clipData = mTrackDataList.get(i);
            if (clipData.end > clip.start && clipData.start <= clip.end) {
                return true;
            }
        }
        return false;
    }

    public void clearData() {
        if (mTrackDataList.size() > 0) {
            mTrackDataList.clear();
            mCurSelect = -1;
            invalidate();
        }
    }

    /**
     * Steps the Scroller animation one frame and keeps requesting frames until it finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public ClipData2 findTrackDataById(int contentId) {
        for (ClipData2 clipData : mTrackDataList) {
            if (contentId == 0) {
                return clipData;
            }
        }
        return null;
    }

    /**
     * Clears the selection on removal because the stored index may no longer point at the same
     * clip.
     */
    public ClipData2 removeTrackDataById(int contentId) {
        ClipData2 clipData = findTrackDataById(contentId);
        if (clipData != null) {
            mTrackDataList.remove(clipData);
            mCurSelect = -1;
            invalidate();
        }
        return clipData;
    }

    /**
     * Returns the live list, so caller edits change what is drawn and hit-tested.
     */
    public ArrayList<ClipData2> getTrackData() {
        return mTrackDataList;
    }

    public boolean isEmpty() {
        return mTrackDataList.size() == 0;
    }

    /**
     * Draws in track coordinates; View's scroll offset translates the canvas. Clips outside the
     * visible window or starting at or beyond mTotalLength are skipped. The lifted clip gets a
     * second translucent layer from the black_transparent_40 colour. Selection handles are drawn
     * after the loop so they sit above every clip.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (mTrackDataList == null || mTrackDataList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mTrackDataList.size(); i++) {
            ClipData2 clipData = mTrackDataList.get(i);
            if (!isOnScreen(clipData) || clipData.start >= mTotalLength) {
                continue;
            }
            mPaint.setColor(mBgColor);
            canvas.drawRoundRect(clipData.start, 0, clipData.end, mHeight, mRadius, mRadius, mPaint);
            if (mIsOnLongClick && mCurSelect == i) {
                mPaint.setColor(getResources().getColor(R.color.black_transparent_40));
                canvas.drawRoundRect(clipData.start, 0, clipData.end, mHeight, mRadius, mRadius, mPaint);

            }
            if (!mInShowModel) {
                canvas.save();
                canvas.clipRect(clipData.start, 0, clipData.end, mHeight);
                canvas.restore();
            }
        }
        if (!mInShowModel) {
            drawSelect(canvas);
        }
    }

    /**
     * The handle blocks take the full view height.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        mOpHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Always returns super's result so View keeps detecting long presses; in show mode returns
     * false so the touch is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mInShowModel){
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int action = event.getActionMasked();
        switch (action) {
            // Resets per-gesture flags and records the selected clip's bounds, which serve both as
            // the origin for trims and drags and as the revert point after a long-press drag.
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = x;
                mDownY = y;
                mClipType = 0;
                mIsMoveX = false;
                mIsFingerScrolling = false;
                mIsMove = false;
                mIsOnLongClick = false;
                mDownScrollX = getScrollX();
                if (mCurSelect != -1) {
                    ClipData2 clipData = mTrackDataList.get(mCurSelect);
                    mSelectStartX = clipData.start;
                    mSelectEndX = clipData.end;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per 1000 ms, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                mVelocityX = mVelocityTracker.getXVelocity();
                mVelocityY = mVelocityTracker.getYVelocity();

                disallowParentInterceptTouchEvent(false);
                //直接结束 long click
                if (mIsOnLongClick) {
                    longClickUp();
                } else {
                    if (!mIsMove) {
                        changeSelectForClick(x);
                    } else if (mClipType == 0) {
                        // fling is not handled
                        Math.abs(mVelocityX);
                    }
                }
                //回收
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured from the down point, not from the previous move.
                int moveX = (int) (x - mDownX);
                int moveY = (int) (y - mDownY);

                //父view增添维护，修改父亲把拦截行为起来
                if (Math.abs(moveX) > Math.abs(moveY) || mIsMoveX) {
                    mIsMoveX = true;
                    disallowParentInterceptTouchEvent(true);
                } else {
                    return super.onTouchEvent(event);
                }

                // mIsMove stays true once the slop is crossed, which turns ACTION_UP into a
                // non-tap and blocks a later long press.
                if (Math.abs(moveX) > mTouchSlop || mIsMove) {
                    mIsMove = true;
                }
                // long click
                if (mIsOnLongClick) {
                    longClickMove(moveX);
                } else {

                    // Trimming runs only with a selection and no scroll begun; scrolling then runs
                    // only if no handle was grabbed, since clipTrackData leaves mClipType at 0 in
                    // that case.
                    if (mCurSelect != -1 && !mIsFingerScrolling) {
                        clipTrackData(mDownX, moveX);
                    }
                    if (mClipType == 0) {
                        scrollInFinger(moveX);
                    }
                }
                break;
            // Like ACTION_UP but without the tap toggle; a lifted clip is still reverted if it
            // overlaps.
            case MotionEvent.ACTION_CANCEL:
                //回收
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                disallowParentInterceptTouchEvent(false);
                if (mIsOnLongClick) {
                    longClickUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Inclusive overlap of the clip with the window [scrollX, scrollX + mWidth].
     */
    private boolean isOnScreen(ClipData2 clipData2) {
        int currentStart = getScrollX();
        int currentEnd = currentStart + mWidth;
        return clipData2.end >= currentStart && clipData2.start <= currentEnd;
    }

    /**
     * Maps a track position to a scroll offset, so x = 0 gives -mStartPadding. checkBound is not
     * applied here.
     */
    public void scrollTo(int x) {
        scrollTo(x - mStartPadding, 0);
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        mPaint.setColor(mBgColor);
    }

    public void setEndPadding(int endPadding) {
        mEndPadding = endPadding;
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    /**
     * Keeps the given list itself rather than a copy and enters show mode; null is ignored.
     */
    public void setOnlyShow(ArrayList<ClipData2> datas){
        if(datas == null){
            return;
        }
        mInShowModel = true;
        mTrackDataList = datas;
        invalidate();
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    public void setStartPadding(int startPadding) {
        mStartPadding = startPadding;
    }

    public void setTotalLength(int totalLength) {
        mTotalLength = totalLength;
    }

    public void setTrackCallback(TrackCallback trackCallback) {
    }

    public interface TrackCallback {

    }

    /**
     * Static and rewritten by each instance's init from that instance's ViewConfiguration.
     */
    private static int mTouchSlop; //系统最小识别为滑动的位移量
    private static int mMinimumVelocity; //系统最小滑动速度
    private static int mMaximumVelocity; //系统允许的最大滑动初速度

}
