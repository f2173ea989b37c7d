/*
 * Defines a default mode of 0 and, when the class loads, builds anti-aliased, bitmap-filtering
 * paints, one erasing with DST_OUT and one set to stroke, along with a matrix and a path.
 */
package app.media;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class PaintDefaults {

    public static final int DEFAULT_MODE = 0;

    static {
        new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // DST_OUT clears destination pixels wherever this paint draws opaque content.
        new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        new Matrix();
        new Path();

        strokePaint.setStyle(Paint.Style.STROKE);
    }

}
