/*
 * Graph that draws a round red-by-default dot at (x, y) in its own color. All points share one
 * static Paint, whose color is set just before each draw. Equality and hashing use position only
 * and ignore color.
 */
package com.aldetro.screenrecording.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

import app.media.Graph;

public final class Point extends Graph {
    public final static Paint paint = new Paint();

    static {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A round cap with stroke width 16 makes drawPoint draw a filled dot 16 pixels across.
        paint.setStrokeWidth(16);
    }

    @Override
    public final void draw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawPoint(x, y, paint);
    }

    public int x;
    public int y;
    public int color;

    @Override
    public final boolean equals(Object other) {
        return other != null && other instanceof Point && x == ((Point) other).x && y == ((Point) other).y;
    }

    @Override
    public final int hashCode() {
        // Uses position only, matching equals.
        return 31 * x + y;
    }

    @Override
    public final String toString() {
        // The "% 4d" format pads to width 4, with a leading space for non-negative values. x=7 and
        // y=-12 give "(   7,  -12)".
        return String.format(Locale.ENGLISH, "(% 4d, % 4d)", x, y);
    }
}
