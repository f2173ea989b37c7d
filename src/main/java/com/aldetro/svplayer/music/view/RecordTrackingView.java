/*
 * Renders the recorded tracks in PlaylistManager.remoteTracks as blue bars on a timeline that
 * scrolls so the play position stays at the view's centre, and lets a tap toggle a track's chosen
 * state. updateView reads the current position from SettingsRegistry, rebuilds one pixel span per
 * track from its insert start and end times, and redraws, while updatePos alone shifts the
 * timeline during playback. onDraw and the tap handler both index remoteTracks by span position,
 * so the spans must be rebuilt whenever that list changes.
 */
package com.aldetro.svplayer.music.view;

import app.media.ScreenUtils;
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
import app.media.Preconditions;
import app.media.SettingsRegistry;

/**
 * 录音轨道
 */
public class RecordTrackingView extends View {
    private int mPos;
    private int mVideoWidth;
    private int mVideoDuration;
    /**
     * x is the span's start pixel and y its end pixel, one per remote track in list order.
     */
    private List<Point> mPoints = new ArrayList<>();
    private Paint mPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint.FontMetrics metrics;
    /**
     * Gap of 4 dp between a bar's left edge and its label.
     */
    private int textPaddingLeft;


    public interface RecordChooseListener {
    }

    RecordChooseListener mListener;

    public void setOnChooseRecordListener(RecordChooseListener listener) {
    }

    public RecordTrackingView(Context context) {
        this(context, null);
    }

    public RecordTrackingView(Context context, @Nullable AttributeSet attrs) {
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
        textPaddingLeft = ScreenUtils.dpToPx(4);
    }

    /**
     * Splits whole seconds into minutes and seconds, e.g. 75 gives 1 and 15; anything at or below
     * zero returns 00:00, and there is no hours part.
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
     * Hands MediaProcessor.appendInt the value and a "0" prefix for 0 through 9, or an empty
     * prefix otherwise.
     */
    private static String unitFormat(int i) {
        String retStr = "";
        if (i >= 0 && i < 10) {
            retStr = "0" + retStr;
        }
        return MediaProcessor.appendInt(i, retStr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setVideoWidth supplies a nonzero width.
        if (mVideoWidth == 0) return;
        int height = getHeight();
        int width = getWidth();
        // Offset placing the current position at the centre: width 720 and mPos 100 draw a span
        // starting at 100 px at x 360.
        float dx = (float) width / 2 - mPos;

        for (int i = 0; i < mPoints.size(); i++) {
            // Reset for each track because the chosen outline leaves the paint white and stroked.
            mPaint.setColor(0xFF3173F5);
            mPaint.setStyle(Paint.Style.FILL);

            canvas.drawRect(mPoints.get(i).x + dx, 0, mPoints.get(i).y + dx, height, mPaint);

            // Chosen tracks get an extra 2 dp white outline over the fill.
            if (PlaylistManager.getInstance().remoteTracks.get(i).chosen) {
                mPaint.setColor(0xffffffff);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(MediaUtils.dipToPx(getContext(), 2));
                canvas.drawRect(mPoints.get(i).x + dx, 0, mPoints.get(i).y + dx, height, mPaint);
            }

            // selectDuration is divided by 1000 and shown as minutes and seconds.
            String text = CommonHelpers.concat("录音 ", secondsToTime((PlaylistManager.getInstance().remoteTracks.get(i).selectDuration / 1000)));

            canvas.drawText(text, mPoints.get(i).x + dx + textPaddingLeft, getBaselinePos(height), mTextPaint);
        }

    }

    /**
     * Centres text vertically: height 40 with ascent -10 and descent 3 gives text height 13 and
     * baseline 20 + 6.5 - 3 = 23.5.
     */
    private float getBaselinePos(float height) {
        float contentHeight = Math.abs(Math.abs(metrics.ascent) + Math.abs(metrics.descent));
        return height / 2 + (contentHeight / 2) - Math.abs(metrics.descent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Returning true on down keeps the view receiving the rest of the gesture.
                return true;
            }
            case MotionEvent.ACTION_UP: {

                // Hit testing uses only the x of the up event.
                int position = inRecordRegion(eventX);
                if (position == -1) return super.onTouchEvent(event);
                /* 当点击的有效录音时候 修改录音状态 */
                boolean isChosen = PlaylistManager.getInstance().remoteTracks.get(position).chosen;

                // Flips the tapped track's flag through PlaylistManager; the redraw then reads the
                // flag back, so the outline follows it.
                PlaylistManager.getInstance().setChosen(position, !isChosen, true);
                /* 重新渲染录音view */
                invalidate();
            }
            default:
                return super.onTouchEvent(event);
        }
    }


    /**
     * Uses the same centre offset as onDraw with bounds included, so a tap on the shared edge of
     * two spans picks the earlier one; -1 means no span.
     */
    private int inRecordRegion(float x) {

        float dx = getWidth() / 2f - mPos;
        for (int i = 0; i < mPoints.size(); i++) {
            Point p = mPoints.get(i);
            if (x >= p.x + dx && x <= p.y + dx) {
                return i;
            }
        }
        return -1;
    }

    public void setVideoWidth(int videoFrameWidth) {
        mVideoWidth = videoFrameWidth;
    }

    /**
     * Must be nonzero before updatePos or updateView, which divide by it.
     */
    public void setVideoDuration(int duration) {
        mVideoDuration = duration;
    }

    public void updatePos(int pos) {
        // E.g. 3000 ms of a 12000 ms video on a 1200 px timeline gives mPos 300.
        mPos = (int) (pos * 1.0f / mVideoDuration * mVideoWidth);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void updateView() {

        // Pulls the player's current position so the redraw below draws at the right offset.
        updatePos(SettingsRegistry.getSettings().getCurrentPosition());

        CopyOnWriteArrayList<MusicBean> beans = PlaylistManager.getInstance().remoteTracks;

        mPoints.clear();
        for (int i = 0; i < beans.size(); i++) {
            int startWidth = (int) (beans.get(i).insertTimeLineStart * 1.0f / mVideoDuration * mVideoWidth);
            int endWidth = (int) (beans.get(i).insertTimeLineEnd * 1.0f / mVideoDuration * mVideoWidth);
            mPoints.add(new Point(startWidth, endWidth));
        }
        invalidate();
    }
}
