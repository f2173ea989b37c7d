/*
 * Draws a filled, anti-aliased circle in the dialog_bg color, centred in the view, as a round
 * backdrop for settings.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

public class SettingRoundMaskView extends View {
    private Paint mPaint;

    public SettingRoundMaskView(Context context) {
        // This chains to the two-argument constructor so that init runs on both construction
        // paths.
        this(context, null);
    }

    public SettingRoundMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.dialog_bg));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The radius is half the width, so a view wider than it is tall overflows vertically. A
        // 200×100 view gets a circle of radius 100 centred at (100, 50).
        canvas.drawCircle(getWidth() * 0.5F, getHeight() * 0.5F, getWidth() * 0.5F, mPaint);
    }
}
