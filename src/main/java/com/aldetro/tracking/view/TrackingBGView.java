/*
 * Draws a tracking frame: a faint white outline along all four edges, then an L-shaped bracket at
 * each corner in the color given to setColor. Stroke widths come from dimension resources read
 * once in the constructor. setColor only stores the value, which shows on the next draw.
 */
package com.aldetro.tracking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

public class TrackingBGView extends View {
    private static final String TAG = "TKBGView";
    private int mColor;
    private static final float FACTOR = 0.074f;
    private int mWhiteColor = Color.argb(25, 255, 255, 255);
    /**
     * Bracket stroke width in pixels; the outline uses 0.6 of it, so 4 px gives a 2.4 px outline.
     */
    private final int padding;
    private final int spadding;

    public TrackingBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        spadding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas cav) {
        super.onDraw(cav);
        cav.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(mWhiteColor);
        paint.setStrokeWidth(padding * 0.6f);
        cav.drawLine(0, 0
                , getWidth(), 0, paint);
        cav.drawLine(getWidth(), 0
                , getWidth(), getHeight(), paint);
        cav.drawLine(getWidth(), getHeight()
                , 0, getHeight(), paint);
        cav.drawLine(0, getHeight()
                , 0, 0, paint);

        paint.setColor(mColor);
        // The bracket arm is 7.4% of the shorter side, floored at dp_7. For 400x200 this gives 29
        // and 14, so 14, which is raised to dp_7 if that is larger.
        int lineWidth = (int) (getWidth() * FACTOR);
        int lineLength = (int) (getHeight() * FACTOR);
        int min = getResources().getDimensionPixelSize(R.dimen.dp_7);
        lineWidth = Math.min(lineWidth, lineLength);
        if (lineWidth < min) {
            lineWidth = min;
        }
        paint.setStrokeWidth(padding);
        // Each corner below draws one horizontal and one vertical arm of lineWidth that meet at
        // that corner.
        paint.setStyle(Paint.Style.STROKE);

        //左上角
        cav.drawLine(0, 0
                , lineWidth, 0, paint);
        cav.drawLine(0, 0
                , 0, lineWidth, paint);

        //右上角
        cav.drawLine(getWidth(), 0
                , getWidth() - lineWidth, 0, paint);
        cav.drawLine(getWidth(), 0
                , getWidth(), lineWidth, paint);

        //左下角
        cav.drawLine(0, getHeight() - lineWidth
                , 0, getHeight(), paint);
        cav.drawLine(0, getHeight()
                , lineWidth, getHeight(), paint);

        //右下角
        cav.drawLine(getWidth() - lineWidth, getHeight()
                , getWidth(), getHeight(), paint);
        cav.drawLine(getWidth(), getHeight() - lineWidth
                , getWidth(), getHeight(), paint);
        // Matches the save at the start of the draw, so later drawing on the canvas sees the same
        // state as before.
        cav.restore();
    }

    /**
     * Does not invalidate; the color appears on the next draw pass.
     */
    public void setColor(int color) {
        mColor = color;
    }
}
