/*
 * Overlay graph that strokes a rectangle with its top-left corner at point and its extent given by
 * size, using one paint shared by all instances.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.aldetro.screenrecording.graph.Point;

public final class RectOverlay extends Graph {
    public static final Paint PAINT = new Paint();
    public ScreenSize size;
    public Point point;

    static {
        // -65536 is 0xFFFF0000, opaque red, drawn as an 8 px stroke with round caps.
        PAINT.setColor(-65536);
        PAINT.setStyle(Paint.Style.STROKE);
        PAINT.setStrokeCap(Paint.Cap.ROUND);
        PAINT.setStrokeWidth(8.0F);
    }

    @Override
    public final void draw(Canvas canvas) {
        Point point = this.point;
        int left = point.x;
        int top = point.y;
        ScreenSize size = this.size;
        // Right and bottom edges are offset by width and height, so point (10,20) with size 100x50
        // draws from 10,20 to 110,70.
        canvas.drawRect((float) left, (float) top, (float) (left + size.width), (float) (top + size.height), PAINT);
    }
}
