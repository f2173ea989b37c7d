/*
 * Paints colored bands over a RecyclerView for the part of a list of segments that is on screen.
 * Segment bounds are in per-mille of totalWidth, with first as start, second as end and third as
 * color. Each draw pass maps the visible children's pixel span into those units, clips each
 * segment to it, and converts it back to pixels. The caller sets startOffset, viewWidth,
 * totalWidth and segments before drawing.
 */
package com.aldetro.svplayer.clip.widget.cover;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.media.IntTriple;

public class CoverItemDecoration extends RecyclerView.ItemDecoration {

    public int startOffset;
    public int viewWidth;
    public int totalWidth;

    public Paint paint;

    public final ArrayList<IntTriple> segments = new ArrayList<>();

    @Override
    public final void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A zero totalWidth would divide by zero below, so nothing is drawn until it is set.
        if (parent.getChildCount() != 0 && totalWidth != 0) {
            // visible range, scaled to segment units (per-mille of totalWidth)
            int start = parent.getChildAt(0).getLeft();
            int offsetLeft = startOffset - (start > 0 ? start : 0);
            // Example: viewWidth 500, startOffset 100, start -50 (clamped to 0) gives offsetLeft
            // 100 and, with totalWidth 2000, startT (500-100)*1000/2000 = 200.
            int startT = (viewWidth - offsetLeft) * 1000 / totalWidth;

            int end = parent.getChildAt(parent.getChildCount() - 1).getRight();
            int offsetRight = startOffset - (end > parent.getWidth() ? parent.getWidth() : end);
            int endT = (viewWidth - offsetRight) * 1000 / totalWidth;

            c.save();
            // Segment x values below are relative to this origin, which is the first child's left
            // edge or the parent's left edge.
            c.translate(start > 0 ? start : 0, 0);

            for (IntTriple segment : segments) {
                // The break assumes segments are sorted by first; an out-of-order segment after
                // this one would be skipped.
                if (segment.first >= endT) {
                    break;
                } else if (segment.second <= startT) {
                    continue;
                }
                // Integer math converts per-mille back to pixels and truncates, so with totalWidth
                // 2000 a clipped span of 50 units becomes 100 px.
                int left = Math.max(segment.first - startT, 0) * totalWidth / 1000;
                int right = Math.min(segment.second - startT, endT - startT) * totalWidth / 1000;
                drawSegment(c, left, 0, right, parent.getBottom(), segment.third);
            }

            c.restore();
        }
    }

    private void drawSegment(Canvas c, float left, float top, float right, float bottom, @ColorInt int color) {
        // Created lazily so a caller may supply its own Paint; the color is set again for each
        // segment.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
