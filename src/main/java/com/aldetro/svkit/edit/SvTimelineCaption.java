/*
 * Draws a text caption onto a Canvas through the inherited transform, sizing and placing it from a
 * sticker entity. Whenever the dirty flag is set, refresh runs under the object lock. It copies
 * the entity's timing, measures the text with the caption manager's shared paint, applies the
 * gravity translation once, and calls initPosition. The size getters and every transform call
 * refresh first, so they see current dimensions. draw splits the text into fixed-length lines,
 * gives each an equal share of the height, and draws them under the caption's matrix.
 */
package com.aldetro.svkit.edit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.StickerEntity;

import java.util.ArrayList;

import app.media.StickerGravity;
import app.media.TextStyleCache;

@Keep
public class SvTimelineCaption extends SvMoveableFx {
    /**
     * Null means gravity placement is pending. refresh applies it once, and setPadding clears it
     * so it is applied again.
     */
    private StickerGravity gravity;
    private float height;
    private StickerEntity stickerEntity;
    private TextStyleCache captionManager;
    private int textPadding = 0;
    public long mStartTimeMs;
    public long mDurationMs;
    public long mEndTimeMs;

    private float width;
    /**
     * Guarded by the object lock. It is set when size, timing or placement must be recomputed.
     */
    private boolean markNeedRefresh;


    public void init() {

    }

    public void destroy() {

    }


    public SvTimelineCaption(PlayerContext context, SvTimeline composition, StickerEntity stickerEntity, TextStyleCache captionManager) {
        super(context, composition);
        this.stickerEntity = stickerEntity;
        this.captionManager = captionManager;
        synchronized (this) {
            markNeedRefresh = true;
        }
        refresh();

    }


    public long getStartTimeMs() {
        return mStartTimeMs;
    }

    public long getEndTimeMs() {
        return mEndTimeMs;
    }

    /**
     * Both ends are inclusive, so a caption from 1000 to 3000 ms is still drawn at exactly 3000.
     */
    public boolean hasDraw(long timeMs) {
        return mStartTimeMs <= timeMs && timeMs <= mEndTimeMs;
    }

    /**
     * The paint is shared through the caption manager, so typeface, size, color and shadow are set
     * again on every draw.
     */
    public void draw(long time, Canvas canvas) {
        refresh();
        synchronized (this) {
            Paint textPaint = captionManager.getTextPaint();

            textPaint.setTypeface(captionManager.loadTypeface(stickerEntity.getTextFont()));
            textPaint.setTextSize(stickerEntity.getTextSize());
            textPaint.setColor(stickerEntity.getTextColor());

            Paint outline = null;


            if (stickerEntity.getShadowRadius() > 0 && stickerEntity.getShadowColor() != 0) {

                textPaint.setShadowLayer(stickerEntity.getShadowRadius(), stickerEntity.getShadowDx(), stickerEntity.getShadowDy(), stickerEntity.getShadowColor());

                // The outline paint is created lazily and shared through the caption manager
                if (captionManager.outlinePaint == null) {
                    captionManager.outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    captionManager.outlinePaint.setFilterBitmap(true);
                }
                outline = captionManager.outlinePaint;
                outline.setTextSize(textPaint.getTextSize());
                outline.setTypeface(textPaint.getTypeface());
                outline.setFlags(textPaint.getFlags());
                outline.setAlpha(textPaint.getAlpha());
                outline.setStrokeWidth(stickerEntity.getShadowRadius());
                outline.setStyle(Paint.Style.STROKE);
                outline.setColor(stickerEntity.getShadowColor());

            } else {
                // The shared paint may still carry another caption's shadow, so it is cleared
                // here.
                textPaint.clearShadowLayer();
            }

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;


            // Split the text into lines of at most maxWordsPerLine characters
            String drawTxt = stickerEntity.getText();
            // With no per-line limit the whole text is one line. The max with 1 keeps the division
            // defined for empty text, where lineCount becomes 0 and draw returns below.
            int perLine = stickerEntity.getMaxWordsPerLine() > 0 ? stickerEntity.getMaxWordsPerLine() : Math.max(drawTxt.length(), 1);
            int lineCount = (int) Math.ceil(drawTxt.length() * 1.0f / perLine);
            // A maxLines of 0 or less means no cap. With a cap, text past it is dropped: 25
            // characters at 10 per line with 2 max lines draws characters 0 to 19 only.
            if (lineCount <= stickerEntity.getMaxLines() || stickerEntity.getMaxLines() <= 0)
                ;
            else lineCount = stickerEntity.getMaxLines();

            ArrayList<String> lines = new ArrayList<>();
            for (int i = 0; i < lineCount; i++) {

                int startIndex = perLine * i;
                int endIndex = startIndex + perLine;
                if (i == lineCount - 1) {
                    endIndex = Math.min(endIndex, drawTxt.length());
                }
                lines.add(drawTxt.substring(startIndex, endIndex));
            }
            if (lines.size() <= 0) return;
           // setMatrix replaces any transform already on the canvas, and setMatrix(null) below
           // restores identity.
           canvas.setMatrix(matrix);
            // The height from refresh is split evenly among the lines. For example, height 60 with 3
            // lines gives 20 per line.
            int heightPerLine = (int) ((1.0f * height) / lines.size());
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                int offsetY = (int) (heightPerLine * i + heightPerLine / 2.0f - top / 2.0f - bottom / 2.0f);
                if (outline != null) canvas.drawText(line, textPadding, offsetY, outline);
                canvas.drawText(line, textPadding, offsetY, textPaint);
            }
            canvas.setMatrix(null);
        }

    }


    public float getFontSize() {
        return stickerEntity.getTextSize();
    }

    @Override
    public float getHeight() {
        refresh();
        return height;
    }

    /**
     * Fraction of the span elapsed at mediaTime. Start 1000 and duration 2000 give 0.5 at 2000,
     * and a zero duration gives an infinite or NaN result.
     */
    public float getProcess(long mediaTime) {
        return (mediaTime - this.mStartTimeMs) / ((float) this.mDurationMs);
    }


    public void setTimeMs(long startTimeMs, long endTimeMs) {
        this.mStartTimeMs = startTimeMs;
        this.mEndTimeMs = endTimeMs;
        this.mDurationMs = endTimeMs - startTimeMs;
    }


    @Override
    public float getWidth() {
        refresh();
        return width;
    }


    /**
     * Each transform refreshes first, so the pivot center reflects any pending size change.
     */
    public void rotateCaption(float degrees) {
        refresh();
        rotate(degrees);
    }

    public void scaleCaption(float scale, PointF pivot) {
        refresh();
        scale(scale, pivot);
    }

    public void scaleCaption(float scale) {
        refresh();
        scale(scale);
    }

    public void translateCaption(float x, float y) {
        refresh();
        translate(x, y);

    }

    /**
     * The flag is cleared first because initPosition calls getWidth and getHeight, which reenter
     * refresh under the same lock. The cleared flag ends that inner call at once.
     */
    private void refresh() {
        synchronized (this) {
            if (markNeedRefresh) {
                markNeedRefresh = false;

                setTimeMs(stickerEntity.getStartTime(), stickerEntity.getStartTime() + stickerEntity.getDurationTime());


                Paint textPaint = captionManager.getTextPaint();

                if (stickerEntity.getShadowRadius() > 0 && stickerEntity.getShadowColor() != 0) {
                    textPaint.setShadowLayer(stickerEntity.getShadowRadius(), stickerEntity.getShadowDx(), stickerEntity.getShadowDy(), stickerEntity.getShadowColor());

                }

                textPaint.setTypeface(captionManager.loadTypeface(stickerEntity.getTextFont()));
                textPaint.setTextSize(stickerEntity.getTextSize());
                textPaint.setColor(stickerEntity.getTextColor());
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

                String drawTxt = stickerEntity.getText();
                // Empty text returns before sizing and initPosition, so the content center stays
                // unset and transforms are cached or ignored until the caption is marked dirty
                // again.
                if (TextUtils.isEmpty(drawTxt)) return;
                int maxWordsPerLine = stickerEntity.getMaxWordsPerLine();
                // Rounds up, so 25 characters at 10 per line gives (25 + 9) / 10 = 3 lines.
                int lineCount = maxWordsPerLine > 0 ? (drawTxt.length() + maxWordsPerLine - 1) / maxWordsPerLine : 1;
                if (stickerEntity.getMaxLines() > 0) lineCount = Math.min(lineCount, stickerEntity.getMaxLines());
                if (drawTxt.length() >= maxWordsPerLine && maxWordsPerLine > 0) {
                    drawTxt = drawTxt.substring(0, maxWordsPerLine);
                }

                // Height of all lines plus padding on both sides.
                height = textPadding * 2 + lineCount * (fontMetrics.bottom - fontMetrics.top);


                width = textPaint.measureText(drawTxt) + textPadding * 2;


                // setTranslate replaces the whole matrix, discarding earlier moves, while LEFT_TOP
                // leaves it as is. For CENTER_BOTTOM in a 1080 by 1920 buffer, a 400 by 100
                // caption lands at (340, 1820).
                if (gravity == null) {
                    gravity = stickerEntity.getGravity();
                    if (gravity == null) gravity = StickerGravity.CENTER_BOTTOM;

                    switch (gravity) {
                        case LEFT_TOP:
                            break;
                        case CENTER_TOP:
                            matrix.setTranslate((svTimeline.mBufferWidth - width) / 2.0f, 0);
                            break;
                        case RIGHT_TOP:
                            matrix.setTranslate(svTimeline.mBufferWidth - width, 0);
                            break;
                        case LEFT_CENTER:
                            matrix.setTranslate(0, (svTimeline.mBufferHeight - height) / 2.0f);
                            break;
                        case CENTER_CENTER:
                            matrix.setTranslate((svTimeline.mBufferWidth - width) / 2.0f, (svTimeline.mBufferHeight - height) / 2.0f);
                            break;
                        case RIGHT_CENTER:
                            matrix.setTranslate(svTimeline.mBufferWidth - width, (svTimeline.mBufferHeight - height) / 2.0f);
                            break;
                        case LEFT_BOTTOM:
                            matrix.setTranslate(0, svTimeline.mBufferHeight - height);
                            break;

                        case RIGHT_BOTTOM:
                            matrix.setTranslate(svTimeline.mBufferWidth - width, svTimeline.mBufferHeight - height);
                            break;


                        case CENTER_BOTTOM:

                        default:
                            matrix.setTranslate((svTimeline.mBufferWidth - width) / 2.0f, svTimeline.mBufferHeight - height);

                    }

                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);

                }


                // Runs on every refresh, so the content center follows the new size and any cached
                // absolute values are replayed.
                initPosition();
            }

        }


    }


    public StickerEntity getStickEntity() {
        return stickerEntity;

    }


    /**
     * Clearing gravity makes the refresh below reapply placement with the new padding.
     */
    public void setPadding(int textPadding) {
        synchronized (this) {
            this.textPadding = textPadding;
            gravity = null;
            markNeedRefresh = true;
        }
        refresh();

    }

    /**
     * Calls stop(null) on the player context, then swaps the entity without refreshing. Gravity is
     * kept, so the current placement survives.
     */
    public void updateStickEntity(StickerEntity stickerEntity) {
        playerContext.stop(null);

        synchronized (this) {

            this.stickerEntity = stickerEntity;
            markNeedRefresh = true;
        }

    }
}
