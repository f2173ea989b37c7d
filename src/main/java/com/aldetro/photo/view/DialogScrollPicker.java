package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.media.Slot;

/**
 * The time-lapse and panorama dialogs' wheel of options, each shown by its label.
 */
public class DialogScrollPicker extends ScrollPickerView<Slot> {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialogScrollPicker(Context context) {
        this(context, null);
    }

    public DialogScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawItem(Canvas canvas, Slot item, float centerY, float relative) {
        StringScrollPicker.drawText(canvas, paint, item.label != null ? item.label : item.text, centerY, relative,
                getWidth(), getResources().getDisplayMetrics().scaledDensity);
    }
}
