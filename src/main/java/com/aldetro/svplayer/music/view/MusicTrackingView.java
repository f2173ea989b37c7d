/*
 * Draws the recorded tracks held in PlaylistManager.remoteTracks as blue bars on a timeline that
 * scrolls so the current play position sits at the view's horizontal centre. Callers set the frame
 * width and duration, call update() to turn each track's insert start and end times into pixel
 * spans, and call updatePos() as playback advances to slide everything left. onDraw walks the
 * spans in step with remoteTracks, outlining chosen tracks and labelling each with its selected
 * length. A tap is matched back to a track index by inRegion using the same centre offset as
 * drawing.
 */
package com.aldetro.svplayer.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.aldetro.svplayer.common.data.MusicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.CommonHelpers;
import app.media.MediaProcessor;
import app.media.MediaUtils;
import app.media.PlaylistManager;

/**
 * 录音轨道
 */
public class MusicTrackingView extends View {
    /**
     * Current play position in pixels, scaled from milliseconds by updatePos and subtracted from
     * the half-width when drawing and hit testing.
     */
    private int mPos;
    /**
     * Pixel width that the whole duration maps onto; while it is 0, onDraw draws nothing.
     */
    private int mVideoFrameWidth;
    private int mDuration;
    /**
     * One span per remote track, in list order: x holds the start pixel and y the end pixel, not a
     * coordinate pair.
     */
    private List<Point> mPoints = new ArrayList<>();
    private Paint mPaint = new Paint();
    private Paint mTextPaint = new Paint();
    /**
     * Font metrics of mTextPaint, captured once in init and used to centre labels vertically.
     */
    private Paint.FontMetrics metrics;

    public interface ChooseRecordListener {
    }

    ChooseRecordListener mListener;

    public void setOnChooseRecordListener(ChooseRecordListener listener) {
    }

    public MusicTrackingView(Context context) {
        this(context, null);
    }

    public MusicTrackingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        float size = MediaUtils.dipToPx(getContext(), 10);
        mTextPaint.setTextSize(size);
        metrics = mTextPaint.getFontMetrics();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF3173F5);
    }

    /**
     * Splits whole seconds into a minute part and a second part, e.g. 125 gives 2 and 5; zero or
     * negative input returns 00:00, and minutes are never folded into hours, so 3600 yields a
     * minute part of 60.
     */
    public static String secondsToTime(long second) {
        if (second <= 0) {
            return "00:00";
        }
        StringBuilder timeStr = new StringBuilder();
        int minute = (int) second;
        timeStr.append(unitFormat(minute / 60));
        timeStr.append(":");
        timeStr.append(unitFormat(minute % 60));
        return timeStr.toString();
    }

    /**
     * Passes a "0" prefix for values 0 through 9, and an empty prefix otherwise, to
     * MediaProcessor.appendInt together with the value.
     */
    private static String unitFormat(int i) {
        String retStr = "";
        String zero = "0";
        if (i >= 0 && i < 10) {
            retStr = zero + retStr;
        }

        return MediaProcessor.appendInt(i, retStr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Every span was scaled by the frame width, so nothing is drawn before it is set.
        if (mVideoFrameWidth == 0) return;
        int height = getHeight();
        int width = getWidth();
        // Offset that puts the play position at the centre: with width 1080 and mPos 300, a span
        // starting at pixel 300 is drawn at x 540.
        float dx = width / 2f - mPos;

        for (int i = 0; i < mPoints.size(); i++) {
            // Colour and style are reset for every track because the outline step below leaves the
            // shared paint white and stroked.
            mPaint.setColor(0xFF3173F5);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawRect(mPoints.get(i).x + dx, 0, mPoints.get(i).y + dx, height, mPaint);

            // remoteTracks is indexed by span index, so the list must still match the one update()
            // last read.
            if (PlaylistManager.getInstance().remoteTracks.get(i).chosen) {
                mPaint.setColor(0xffffffff);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 2));
                canvas.drawRect(mPoints.get(i).x + dx, 0, mPoints.get(i).y + dx, height, mPaint);
            }

            // selectDuration is divided by 1000 so the label shows seconds in minute and second
            // form.
            String text = CommonHelpers.concat("录音 ", secondsToTime((PlaylistManager.getInstance().remoteTracks.get(i).selectDuration / 1000)));

            canvas.drawText(text, mPoints.get(i).x + dx + 5, getBaselinePos(height), mTextPaint);
        }

    }

    /**
     * Centres text vertically: height 40 with ascent -10 and descent 3 gives text height 13 and
     * baseline 20 + 6.5 - 3 = 23.5.
     */
    private float getBaselinePos(float height) {
        float contentHeight = Math.abs(Math.abs(metrics.ascent) + Math.abs(metrics.descent));
        return height / 2f + (contentHeight / 2f) - Math.abs(metrics.descent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getActionMasked()) {
            // Returning true on the down event keeps the view receiving the rest of the gesture,
            // including ACTION_UP.
            case MotionEvent.ACTION_DOWN: {
                return true;
            }
            case MotionEvent.ACTION_UP: {

                // Only the x of the up event is hit tested, so a drag that ends over a span counts
                // as a tap on it.
                int position = inRegion(eventX);
                if (position != -1) {
                    boolean isChosen = PlaylistManager.getInstance().remoteTracks.get(position).chosen;
                    /* 重新渲染录音view */
                    invalidate();
                    // mListener is never set, so a tap on a track ends here
                    return true;
                }
                return super.onTouchEvent(event);
            }
            default:
                return super.onTouchEvent(event);
        }
    }


    /**
     * Returns the first span whose drawn range contains x, bounds included, so a touch on a shared
     * edge picks the lower index; -1 means no span.
     */
    private int inRegion(float x) {

        float dx = getWidth() / 2f - mPos;
        for (int i = 0; i < mPoints.size(); i++) {
            Point p = mPoints.get(i);
            if (x >= p.x + dx && x <= p.y + dx) {
                return i;
            }
        }
        return -1;
    }

    public void setVideoFrameWidth(int videoFrameWidth) {
        mVideoFrameWidth = videoFrameWidth;
    }

    /**
     * Must be nonzero before update or updatePos, which both divide by it.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * With duration 10000 ms, frame width 1000 px and pos 2500, mPos becomes 250; the redraw is
     * posted for the next animation frame.
     */
    public void updatePos(int pos) {
        mPos = (int) (pos * 1.0f / mDuration * mVideoFrameWidth);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Rebuilds every span with the same millisecond-to-pixel scaling as updatePos but posts no
     * redraw, so the new spans appear on the next draw, such as one posted by updatePos.
     */
    public void update() {

        CopyOnWriteArrayList<MusicBean> beans = PlaylistManager.getInstance().remoteTracks;

        mPoints.clear();
        for (int i = 0; i < beans.size(); i++) {
            int startWidth = (int) (beans.get(i).insertTimeLineStart * 1.0f / mDuration * mVideoFrameWidth);
            int endWidth = (int) (beans.get(i).insertTimeLineEnd * 1.0f / mDuration * mVideoFrameWidth);
            mPoints.add(new Point(startWidth, endWidth));
        }
    }
}
