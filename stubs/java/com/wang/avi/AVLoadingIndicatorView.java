// Stand-in for AVLoadingIndicatorView (com.wang.avi), which the registry doesn't serve: only what this app uses (a view that spins while shown).
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Three dots that pulse in turn for as long as the view is shown. */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f, r = Math.min(step, getHeight()) / 2f;
        long phase = SystemClock.uptimeMillis() % 750;
        for (int i = 0; i < 3; i++) {
            float scale = i == phase / 250 ? 1f : 0.5f;
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, r * scale, paint);
        }
        if (isShown()) postInvalidateDelayed(250);
    }
}
