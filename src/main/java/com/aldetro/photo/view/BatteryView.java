/*
 * Draws a horizontal battery gauge whose fill length follows batterySize, with the head at the
 * left edge and the body extending right from it. onSizeChanged stores the view size that onDraw
 * reads, and setBatterySize triggers a redraw. At 0.2 or below, the head and the fill turn red
 * instead of white and the chosen color.
 */
package com.aldetro.photo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.media.ScreenUtils;

/**
 * <p>
 * 顯示電池電量的自定義View。
 * </p>
 * 
 */

public class BatteryView extends View {
    private final static int MVISIABLE = 0;

    private Paint mPaintBg = null;
    private int mW = 0;
    private int mH = 0;
    private int mFlag = 1;
    // 是否繪製
    private boolean isDraw;
    private float batterySize;
    // 形狀描邊寬度
    private int padding = 0;

    // 電池頭部高度
    private int headHeight = 0;
    private int color = Color.GREEN;
    
    public BatteryView(Context context) {
        this(context, null);
    }

    private void initData() {
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setDither(true);

        isDraw = false;
        batterySize = 0.0f;
        // Half a density-independent pixel, truncated: at density 2 the inset is 1 pixel, and at
        // density 1.5 it is 0.
        padding = (int) (0.5f * Resources.getSystem().getDisplayMetrics().density);

        // Serves as the head width, the body's left offset and the corner radius of every rounded
        // shape.
        headHeight = ScreenUtils.dpToPx(2);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    public void setBatterySize(float size) {
        batterySize = size;
        invalidate();
    }
    
    /**
     * Does not call invalidate, so the new color shows only on the next redraw.
     */
    public void setColor(int color){
        this.color = color;
    }
    public int getColor(){
        return color;
    }

    @Override
    @SuppressLint("NewApi")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isDraw = true;
        canvas.save();

        int batteryW = mW;
        int batteryH = mH;

        // 電池頭
        int headY = batteryH / 4;
        if (batterySize <= 0.2f) {
            mPaintBg.setColor(Color.RED);
        } else {
            mPaintBg.setColor(Color.WHITE);
        }
        canvas.drawRect(0, headY, headHeight, batteryH - headY, mPaintBg);

        // 電池的實際大小
        Rect rect = new Rect(padding, padding, batteryW - padding, batteryH - padding);
        // With batterySize as a fraction, an r2 width of 100 (the inner width less the head) and
        // size 0.75 give lengthX 25. The fill then covers r2 from left plus 25 to its right edge,
        // so it shrinks toward the right.
        float lengthX = (rect.width() - headHeight) * (1.0f - batterySize);

        // 電池身
        RectF bg = new RectF(headHeight, 0, batteryW, batteryH);
        // The body gets the same color as the head, and the gray track drawn over it leaves a
        // border of padding width in that color.
        canvas.drawRoundRect(bg, headHeight, headHeight, mPaintBg);

        // The track sits inside the body, inset by padding on the top, bottom and right and on the
        // left beyond the head.
        Rect r2 = new Rect(padding + headHeight, padding, batteryW - padding, batteryH - padding);

        mPaintBg.setColor(Color.LTGRAY);
        canvas.drawRoundRect(new RectF(r2), headHeight, headHeight, mPaintBg);

        // This uses the same threshold as the head check, so at low charge the head and the fill
        // turn red together.
        if (batterySize <= 0.2f) {
            mPaintBg.setColor(Color.RED);
        } else {
            mPaintBg.setColor(color);
        }
        canvas.drawRoundRect(new RectF(r2.left + lengthX, r2.top, r2.right, r2.bottom), headHeight, headHeight,
                mPaintBg);

        canvas.restore();

    }

    public void setVisiable(boolean visable) {
        mFlag = mFlag;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cached because onDraw takes the battery size from these fields.
        mW = w;
        mH = h;

    }
}
