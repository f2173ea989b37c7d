package com.aldetro.svplayer.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Over the preview: the outline of the focused caption, through its corner points in view
 * coordinates. While it can be touched, a tap off the outline clears it and tells the listener.
 */
public class DrawRect extends View {
    public interface OnRectClearedListener {
        void onRectCleared();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<PointF> points;
    private boolean canTouch;
    private OnRectClearedListener listener;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        paint.setColor(Color.WHITE);
    }

    /**
     * points null clears the outline; mode is kept for the caller's kind of outline.
     */
    public void setDrawRect(List<PointF> points, int mode) {
        this.points = points;
        path.reset();
        if (points != null && points.size() >= 4) {
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            path.close();
        }
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnTouchListener(OnRectClearedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch || points == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !contains(event.getX(), event.getY()) && listener != null) {
            listener.onRectCleared();
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP;
    }

    private boolean contains(float x, float y) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region.contains((int) x, (int) y);
    }
}
