/*
 * Draws one or more lines of text centred in its canvas, on a dark rounded box, rotated about the
 * canvas centre by the angle in CameraParams.jpegQuality. The constructor and setText split the
 * text on newlines, and setOffsetY moves the block vertically. onDraw recomputes every size from
 * the screen density on each draw.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.media.CameraParams;

/** A simple View which can draw a String of text at any angle.
 */
public class RotatedTextView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final Rect sub_bounds = new Rect();
    private final RectF rect = new RectF();

    private String [] lines;
    private int offset_y;

    @Override
    public void onDraw(Canvas canvas) {
        final float scale = getResources().getDisplayMetrics().density;

        // Text size is 14dp in pixels, rounded. For example, density 2 gives 28.5.
        paint.setTextSize(14 * scale + 0.5f);
        paint.setShadowLayer(1, 0, 1, Color.BLACK);

        boolean first = true;
        // The box width comes from the union of every line's bounds, so the widest line sets it.
        // split never returns an empty array here, so the first-line branch always runs.
        for(String line : lines) {
            paint.getTextBounds(line, 0, line.length(), sub_bounds);
            if( first ) {
                bounds.set(sub_bounds);
                first = false;
            }
            else {
                bounds.top = Math.min(sub_bounds.top, bounds.top);
                bounds.bottom = Math.max(sub_bounds.bottom, bounds.bottom);
                bounds.left = Math.min(sub_bounds.left, bounds.left);
                bounds.right = Math.max(sub_bounds.right, bounds.right);
            }
        }

        // Only consider the height of "Ap" for the height of the text.
        paint.getTextBounds("Ap", 0, 2, sub_bounds);
        // Vertical bounds are replaced by one "Ap" line, so every line has the same height
        // whatever its glyphs.
        bounds.top = sub_bounds.top;
        bounds.bottom = sub_bounds.bottom;
        int text_height = sub_bounds.bottom - sub_bounds.top;
        // Example: 3 lines with text_height 20 extend the box by 20 up and 20 down. Integer
        // division truncates, so 2 lines with height 21 extend by 10 each way.
        bounds.bottom += (lines.length-1)*text_height/2; // extend downwards for the additional lines
        bounds.top -= (lines.length-1)*text_height/2; // extend upwards for the additional lines
        final int padding = (int)(14 * scale + 0.5f);

        canvas.save();
        // save and restore keep the rotation from leaking into later drawing on this canvas.
        canvas.rotate(CameraParams.jpegQuality, canvas.getWidth()/2.0f, canvas.getHeight()/2.0f);
        rect.left = canvas.getWidth()/2 - bounds.width()/2 + bounds.left - padding;
        rect.top = canvas.getHeight()/2 + bounds.top - padding + offset_y;
        rect.right = canvas.getWidth()/2 - bounds.width()/2 + bounds.right + padding;
        rect.bottom = canvas.getHeight()/2 + bounds.bottom + padding + offset_y;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(50, 50, 50));
        final float radius = 24 * scale + 0.5f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // y is the first baseline. With 3 lines of height 20, the baselines are centre - 20,
        // centre, and centre + 20, each shifted by offset_y.
        int y = canvas.getHeight()/2 + offset_y - text_height*(lines.length-1)/2;
        for(String line : lines) {
            // Every line starts at the same x, so lines are left-aligned within a block centred on
            // its widest line.
            canvas.drawText(line, canvas.getWidth()/2 - bounds.width()/2, y, paint);
            y += text_height;
        }
        canvas.restore();
    }

    /**
     * @param text The text to be drawn
     * @param offset_y The offset (in pixels) in the y-direction for the text
     * @param context The context
     */
    public RotatedTextView2(String text, int offset_y, Context context) {
        super(context);
        // String.split drops trailing empty strings, so a trailing newline adds no extra line.
        this.lines = text.split("\n");
        this.offset_y = offset_y;
    }

    public void setOffsetY(int offset_y) {
        // No redraw is requested here. The new offset shows on the next onDraw.
        this.offset_y = offset_y;
    }

    public void setText(String text) {
        this.lines = text.split("\n");
    }
}
