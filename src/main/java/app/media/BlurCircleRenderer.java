/*
 * Draws a blurred, filled circle centred on a tip entry's rectangle into the cutout bitmap, acting
 * as a highlight guide tip action. The radius comes from the constructor, or from the rectangle
 * when that value is not positive.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆形模糊高亮的渲染器
 *
 */
public final class BlurCircleRenderer implements HighlightGuide.TipAction {

    /** 圆形半径 */
    public final float radius;

    public BlurCircleRenderer(float radius) {
        this.radius = radius;
    }

    @Override
    public final void onBitmapReady(Bitmap cutout, HighlightGuide.TipEntry entry) {
        Canvas canvas = new Canvas(cutout);
        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setDither(true);
        blurPaint.setAntiAlias(true);
        // SOLID blur keeps the circle opaque inside and adds a 15-pixel soft edge outside it.
        blurPaint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID));
        RectF bound = entry.rect;
        float radius = this.radius;
        // The negated test also catches NaN. For example, a 100x60 rectangle with radius 0 gets
        // radius 50.
        if(!(radius > 0)) {
            //如果没有指定radius那么使用spotlight的最大值
            radius = Math.max(bound.width(),bound.height()) / 2;
        }
        //绘制圆形
        canvas.drawCircle(
                bound.left + bound.width() /2,
                bound.top + bound.height() /2,
                radius,
                blurPaint);

    }

    @Override
    public final void onBoundsReady(RectF bounds) {
        bounds.inset(0,0);
    }
}
