/*
 * Draws a horizontal speed selector with one tick per PlaybackSpeed value and a draggable thumb,
 * and applies the chosen speed to the selected clip when a drag ends. onSizeChanged works out tick
 * spacing from the view width. Touch events move mCurrentX and invalidate. onDraw renders the
 * line, the ticks and the thumb, and labels the thumb with the nearest tick's speed. On release
 * the thumb snaps to the nearest tick, and when a listener is set its fragment is used to change
 * the speed of the selected clip. mCurrentMark and mCurrentX are shared state written by
 * setCurrentSpeed, by drawing and by touch handling.
 */
package com.aldetro.svplayer.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.common.entity.MediaBean;

import app.media.EditVideoModel;
import app.media.MediaUtils;
import app.media.RulerScaleListener;
import app.media.ToastUtil;

public class RulerView extends View{

    private Paint mPaint;
    private int mWidth; //整个组件的宽度
    private int mHeight; //整个组件高度
    private int leftSpace; //左边padding
    private int rightSpace;//右边padding
    /**
     * Set in onSizeChanged to the number of PlaybackSpeed values; it stays 0 until the first
     * layout, so the loops over ticks do nothing before then.
     */
    private int MARKER_NUMBER; //刻度线的数量
    private PlaybackSpeed mCurrentMark; //当前选中刻度
    /**
     * Pixel distance between adjacent ticks: the width left after both side spaces, divided by
     * MARKER_NUMBER - 1.
     */
    private float MARK_GAP; //刻度的间隔
    private float MARK_HEIGHT; //刻度的长度
    private float TEXT_WIDTH;//刻度值宽度
    private float TEXT_HEIGHT;//刻度值的高度
    private float TEXT_MARGIN_TOP;//刻度线和刻度值之间的距离
    private float THUMB_RADIUS;//滑块半径
    private float CURRENT_MARKER_MARGIN_BOTTOM;//当前刻度颜色文字距离下方
    /**
     * Thumb x position; it follows the finger while dragging and is set to a tick position on
     * release or by setCurrentSpeed.
     */
    private float mCurrentX; //触摸x坐标

    /**
     * Besides the null check, onTouchActionUp casts this to RulerScaleListener to reach its
     * fragment, so a listener passed in is expected to be of that type.
     */
    OnChangeMarkListener mListener;

    public RulerView(Context context) {
        this(context, null);
    }

    /**
     * Speeds in tick order from left to right; tick i is drawn for values()[i].
     */
    public enum PlaybackSpeed{
        S1(0.25f),
        S2(0.5f),
        S3(1.0f),
        S4(2f),
        S5(4f);

        float speed;

        PlaybackSpeed(float speed){
            this.speed = speed;
        }

        /**
         * Compares with a 0.01 tolerance so that float speeds read back from elsewhere still
         * match, e.g. 0.505 matches S2 because the difference is 0.005.
         */
        public static boolean is(PlaybackSpeed playbackSpeed, float s){
            return Math.abs(playbackSpeed.getSpeed() - s) < 0.01;
        }

        public float getSpeed(){
            return speed;
        }
    }

    public interface OnChangeMarkListener{
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 2.0f));
        mPaint.setTextSize(MediaUtils.dipToPx(getContext(), 10.0f));
        // Half-height of the band around the vertical center in which a new touch is accepted.
        mTouchSlop = MediaUtils.dipToPx(getContext(), 15.0f);


        leftSpace = MediaUtils.dipToPx(getContext(), 20.0f);
        rightSpace = MediaUtils.dipToPx(getContext(), 20.0f);
        // Labels are shifted left by half the width of this sample string rather than their own
        // text, so they are only roughly centred on their ticks.
        TEXT_WIDTH = mPaint.measureText("1.0f");
        TEXT_HEIGHT = MediaUtils.dipToPx(getContext(), 14.0f);
        MARK_HEIGHT = MediaUtils.dipToPx(getContext(), 7.0f);
        TEXT_MARGIN_TOP = MediaUtils.dipToPx(getContext(), 2.0f);
        THUMB_RADIUS = MediaUtils.dipToPx(getContext(), 5.0f);
        CURRENT_MARKER_MARGIN_BOTTOM = MediaUtils.dipToPx(getContext(), 14.0f);
        // Starts at 1.0x; the matching x is computed once the size is known.
        mCurrentMark = PlaybackSpeed.S3;
    }

    /**
     * Draw order matters: the line, then the ticks, then the thumb on top. Drawing the thumb also
     * updates mCurrentMark from mCurrentX.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawLine(canvas);
        drawMarkers(canvas);
        drawThumb(canvas, mCurrentX);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        MARKER_NUMBER = PlaybackSpeed.values().length;
        // Example: a 400 px wide view with 40 px on each side leaves 320 px, so with five speeds
        // the gap is 320 / 4 = 80 px.
        MARK_GAP = (mWidth - leftSpace - rightSpace) * 1.0f/(MARKER_NUMBER - 1);
        // Recomputed here because a speed set before layout got x 0 from getXByMark while
        // MARKER_NUMBER was still 0.
        mCurrentX = getXByMark(mCurrentMark);
    }

    /**
     * Becomes true on ACTION_DOWN inside the touch band; while it is true, moves and the release
     * are handled even outside that band.
     */
    boolean mTouchValid = false;
    private float mTouchSlop;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A gesture is taken only if it starts between the side spaces and within mTouchSlop of
        // the vertical center; other gestures go to the default View handling.
        if(!mTouchValid) {//有效区域限制
            if (x < leftSpace || x > mWidth - rightSpace) {
                return super.onTouchEvent(event);
            }
            if (y > mHeight / 2 + mTouchSlop || y < mHeight / 2 - mTouchSlop) {
                return super.onTouchEvent(event);
            }
        }
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN: onTouchActionDown(event);break;
            case MotionEvent.ACTION_MOVE: onTouchActionMove(event);break;
            case MotionEvent.ACTION_UP: onTouchActionUp(event);break;
            case MotionEvent.ACTION_CANCEL: mTouchValid = false;break;
        }
        // Consumes every event that passes the region check, including actions not listed above.
        return true;
    }

    /**
     * Matches the given speed to a tick within the tolerance; any other value, e.g. 3.0, falls
     * back to 1.0x.
     */
    public void setCurrentSpeed(float speed) {
        if(PlaybackSpeed.is(PlaybackSpeed.S1, speed)){
            mCurrentMark = PlaybackSpeed.S1;
        } else if(PlaybackSpeed.is(PlaybackSpeed.S2, speed)){
            mCurrentMark = PlaybackSpeed.S2;
        } else if(PlaybackSpeed.is(PlaybackSpeed.S3, speed)){
            mCurrentMark = PlaybackSpeed.S3;
        } else if(PlaybackSpeed.is(PlaybackSpeed.S4, speed)) {
            mCurrentMark = PlaybackSpeed.S4;
        } else if(PlaybackSpeed.is(PlaybackSpeed.S5, speed)){
            mCurrentMark = PlaybackSpeed.S5;
        } else {
            mCurrentMark = PlaybackSpeed.S3;
        }

        // Moves the thumb straight to the tick; unlike a touch release, no clip is changed here.
        mCurrentX = getXByMark(mCurrentMark);
        invalidate();
    }

    public float getCurrentSpeed() {
        return mCurrentMark.getSpeed();
    }

    public void setOnChangeMarkListener(OnChangeMarkListener listener){
        this.mListener = listener;
    }

    /**
     * 画出整个水平线
     */
    private void drawLine(Canvas canvas){
        // Horizontal track drawn through the vertical center.
        mPaint.setColor(0xff666666);
        canvas.drawLine(leftSpace, mHeight/2, mWidth - leftSpace, mHeight/2, mPaint);
    }


    /**
     * 画出刻度线和刻度值
     */
    private void drawMarkers(Canvas canvas){
        mPaint.setColor(0xff666666);
        for (int i = 0; i < MARKER_NUMBER; i++) {
            // Tick i sits at leftSpace + MARK_GAP * i and is vertically centred on the track.
            float startX = leftSpace + MARK_GAP*i;
            float startY = (mHeight - MARK_HEIGHT)/2;
            float endX = leftSpace + MARK_GAP*i;
            float endY = startY + MARK_HEIGHT;
            canvas.drawLine(startX, startY, endX, endY, mPaint);
            mPaint.setColor(0xff999999);
            float numX = startX - TEXT_WIDTH/2f ;
            float numY = startY + MARK_HEIGHT + TEXT_MARGIN_TOP + TEXT_HEIGHT;

            // The label is the speed float followed by "x", e.g. "0.25x" or "2.0x", drawn below
            // the tick.
            canvas.drawText(PlaybackSpeed.values()[i].getSpeed() + "x", numX, numY, mPaint);
        }
    }

    /**
     * 画出小圆点
     */
    private void drawThumb(Canvas canvas, float x){
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(x, mHeight/2, THUMB_RADIUS, mPaint);
        // While dragging, this keeps mCurrentMark, and so getCurrentSpeed, equal to the tick
        // nearest the finger, and the label above the thumb shows that speed.
        mCurrentMark = getRelatedSpeed(x);
        mPaint.setColor(0xff999999);
        canvas.drawText(mCurrentMark.getSpeed() + "x", x - TEXT_WIDTH/2f , mHeight/2 - CURRENT_MARKER_MARGIN_BOTTOM, mPaint);
    }

    /**
     * Marks the gesture as valid so later events are handled even outside the start region, then
     * moves the thumb to the finger.
     */
    private void onTouchActionDown(MotionEvent motionEvent){
        mTouchValid = true;
        mCurrentX = motionEvent.getX();
        invalidate();
    }

    private void onTouchActionMove(MotionEvent motionEvent){
        mCurrentX = motionEvent.getX();
        invalidate();
    }

    private void onTouchActionUp(MotionEvent motionEvent){
        // Clearing the flag makes the next gesture pass the region check again.
        mTouchValid = false;
        // mCurrentMark is set from the release position, so the speed applied below matches the
        // mark the thumb snaps to.
        PlaybackSpeed relatedSpeed = getRelatedSpeed(motionEvent.getX());
        mCurrentMark = relatedSpeed;
        mCurrentX = getXByMark(relatedSpeed);
        if(mListener != null) {
            // 监听器持有剪辑页面，直接对选中片段变速
            ClipFragment fragment = ((RulerScaleListener) mListener).fragment;
            int selectedPos = fragment.videoTracer.getCurIndex();
            if (selectedPos == -1) {
                ToastUtil.showToast("先选中一个片段");
            } else {
                MediaBean medias = fragment.clipManager.getMedia(selectedPos);
                // Image clips are left unchanged. For a video clip the speed is set on the
                // MediaBean and passed to EditVideoModel, then the timeline and the delete button
                // state are refreshed.
                if (!medias.isImage()) {
                    medias.setSpeed(fragment.speedRuler.getCurrentSpeed()).setIFrameVideo(true);
                    EditVideoModel.getInstance().onSpeedUpMedia(selectedPos, medias, true);
                    fragment.videoTracer.updateWithSpeedChange(medias);
                    fragment.updateDeleteVisibility();
                } else {
                    ToastUtil.showToast("图片不能变速");
                }
            }
        }
        invalidate();
    }

    /**
     * Returns the x of the tick whose speed equals the given one, or 0 while MARKER_NUMBER is
     * still 0.
     */
    private float getXByMark(PlaybackSpeed index){
        for (int i = 0; i < MARKER_NUMBER; i++) {
            if(PlaybackSpeed.values()[i].getSpeed() == index.getSpeed()){
                return leftSpace + MARK_GAP*i;
            }
        }
        return 0;
    }

    /**
     * 将X坐标转换为最接近的对应的刻度值
     * @param x x坐标
     * @return 对应的刻度值
     */
    private PlaybackSpeed getRelatedSpeed(float x){

        for (int i = 0; i < MARKER_NUMBER; i++) {
            // Tick i owns x values below i * MARK_GAP + MARK_GAP / 2. Example with an 80 px gap: x
            // = 130 fails at i = 0 (40) and at i = 1 (120), then passes at i = 2 (200), giving
            // 1.0x.
            if(x < i*MARK_GAP + MARK_GAP/2f){
                return PlaybackSpeed.values()[i];
            }
        }
        // An x past the last boundary yields the highest speed.
        return PlaybackSpeed.S5;
    }
}
