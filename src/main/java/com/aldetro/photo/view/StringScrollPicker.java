package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel of strings; the middle one is drawn large and white, the others smaller and grey.
 */
public class StringScrollPicker extends ScrollPickerView<String> {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawItem(Canvas canvas, String item, float centerY, float relative) {
        drawText(canvas, paint, item, centerY, relative, getWidth(), getResources().getDisplayMetrics().scaledDensity);
    }

    static void drawText(Canvas canvas, Paint paint, String text, float centerY, float relative, int width, float sp) {
        float near = Math.max(0.0f, 1.0f - Math.abs(relative));
        paint.setTextSize((12 + 4 * near) * sp);
        paint.setColor(near > 0.5f ? Color.WHITE : Color.GRAY);
        canvas.drawText(text == null ? "" : text, width / 2.0f, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
