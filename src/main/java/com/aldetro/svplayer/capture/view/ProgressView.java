/*
 * Draws a segmented progress bar for recording. Each recording is a MediaTaskInfo in mVideoDatas:
 * startRecord appends one, updateProgress sets its progress fraction, and stopRecord either marks
 * it finished with its path and duration or drops it. onDraw lays the segments out from left to
 * right, with a break after each finished one. deleteVideo and deleteAllVideo remove segments
 * along with their files. startRecord and stopRecord must alternate; a repeated call and any
 * updateProgress outside a recording are ignored.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import app.media.DeviceModel;
import app.media.MediaProcessor;
import app.media.MediaTaskInfo;

public class ProgressView extends View {

    /**
     * Black with alpha 0x4D, about 30 percent opaque.
     */
    private static final int COLOR_BACKGROUND = 0x4D000000;
    /**
     * The alpha byte is 0, so break marks drawn with this color leave the gap showing only the
     * background.
     */
    private static final int COLOR_PROGRESS = 0x00999999;

    /**
     * Taken from the measured height, so the bar fills the whole height of the view.
     */
    private int mProgressHeight;
    private float mBreakWidth;
    private int mStrokeWidth;
    private Paint mPaint;
    private boolean isStartRecord;

    private final List<MediaTaskInfo> mVideoDatas = new ArrayList<>();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mStrokeWidth = DeviceModel.dpToPx(getContext(), 1f);
        mPaint.setStrokeWidth(mStrokeWidth);
        mBreakWidth = DeviceModel.dpToPx(getContext(), 3f);
    }

    public void startRecord() {
        // A second start while recording is ignored, so at most one unfinished segment sits at the
        // end of the list.
        if (isStartRecord) {
            return;
        }

        isStartRecord = true;

        MediaTaskInfo info = new MediaTaskInfo();
        mVideoDatas.add(info);

        // Refresh UI
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void stopRecord(String path, long duration) {
        if (!isStartRecord) {
            return;
        }

        isStartRecord = false;

        // Clips of 2000 ms or less are discarded: a duration of 1500 removes the segment, while
        // 2500 keeps it as finished.
        if (duration > 1000 * 2) {
            MediaTaskInfo info = MediaProcessor.getFromEnd(1, mVideoDatas);
            info.path = path;
            info.isFinish = true;
            info.duration = duration;
        } else {
            mVideoDatas.remove(mVideoDatas.size() - 1);
        }

        // Refresh UI
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void updateProgress(float progress) {
        if (!isStartRecord) {
            return;
        }

        MediaTaskInfo info = MediaProcessor.getFromEnd(1, mVideoDatas);
        // progress is a fraction of the full width: 0.25 on a 400 px view draws a 100 px segment.
        info.progress = progress;

        // 刷新
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mProgressHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 绘制背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_BACKGROUND);
        // A corner radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(0, height - mProgressHeight, width, height, mProgressHeight / 2f, mProgressHeight / 2f, mPaint);

        // 绘制视频所占的进度区域
        float drawLeft = 0;
        for (int i = 0, size = mVideoDatas.size(); i < size; i++) {
            MediaTaskInfo info = mVideoDatas.get(i);

            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.FILL);
            // Example: width 400 with a finished first segment at 0.25 spans 0 to 100, its break
            // spans 100 to 100 plus 3 dp, and the next segment starts right after the break.
            float progressRight = info.progress * width + drawLeft;
            canvas.drawRoundRect(drawLeft, height - mProgressHeight, progressRight, height, mProgressHeight / 2f, mProgressHeight / 2f, mPaint);

            // 只有已完成的片段才推进绘制起点
            if (info.isFinish) {
                mPaint.setColor(COLOR_PROGRESS);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(progressRight, 0, progressRight + mBreakWidth, height, mPaint);
                drawLeft = progressRight + mBreakWidth;
            }
        }
    }

    public void setVideoDatas(List<MediaTaskInfo> videoDatas) {
        if (videoDatas != null) {
            // Appends to the segments already held rather than replacing them.
            mVideoDatas.addAll(videoDatas);

            // 刷新
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public List<MediaTaskInfo> getVideoDatas() {
        // Returns the live list, so a caller's changes alter what is drawn at the next redraw.
        return mVideoDatas;
    }

    public boolean isVideoEmpty() {
        // A recording in progress already counts as a segment, so this is false from startRecord
        // onward.
        return mVideoDatas == null || mVideoDatas.isEmpty();
    }

    @Nullable
    public MediaTaskInfo deleteVideo() {
        // Removes the newest segment, finished or not, and deletes the file at its path.
        int size = mVideoDatas.size();
        if (size > 0) {
            // 删除最后一个
            MediaTaskInfo info = mVideoDatas.remove(size - 1);

            // 同时删除缓存
            DeviceModel.deleteFile(info.path);

            // 刷新
            ViewCompat.postInvalidateOnAnimation(this);
            return info;
        }
        return null;
    }

    public void deleteAllVideo() {
        if (mVideoDatas.isEmpty()) {
            return;
        }

        // Delete all cache
        for (MediaTaskInfo info :
                mVideoDatas) {
            DeviceModel.deleteFile(info.path);
        }

        // The files are deleted first, then the list is cleared; isStartRecord keeps its value.
        mVideoDatas.clear();

        // Refresh interface
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
