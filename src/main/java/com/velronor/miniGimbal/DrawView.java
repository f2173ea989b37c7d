package com.velronor.miniGimbal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The joystick knob: a circle of radius currentL drawn at (currentX, currentY), which the control
 * screens move as the finger drags.
 */
public class DrawView extends View {
    public float currentX;
    public float currentY;
    public float currentL;
    public Paint.Style paintStyle = Paint.Style.FILL;
    public int strokeWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(currentX, currentY, currentL, paint);
    }
}
