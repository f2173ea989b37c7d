/*
 * Scales a bitmap into a newly allocated bitmap of a requested size. The size is given either
 * directly, or as a uniform factor that scaleByFactor turns into a width and height for scaleTo.
 * The shared instance comes from getInstance. When reuseObjects is true, scaleTo draws with one
 * Canvas, Paint and draw filter kept in fields and created on first use by initCachedObjects;
 * otherwise it builds fresh ones on every call.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

public final class BitmapScaler {

    public static BitmapScaler instance;

    /**
     * Chooses between the cached drawing objects and per-call ones in scaleTo; false unless a
     * caller sets it.
     */
    public boolean reuseObjects;

    public PaintFlagsDrawFilter drawFilter;
    public Paint paint;
    public Canvas canvas;

    /**
     * Only the first caller to find instance still null under the class lock constructs it; every
     * later call returns that same object.
     */
    public static BitmapScaler getInstance() {
        if (instance == null) {
            synchronized (BitmapScaler.class) {
                if (instance == null) {
                    instance = new BitmapScaler();
                }
            }
        }
        return instance;
    }

    public BitmapScaler() {
        reuseObjects = false;
        drawFilter = null;
        paint = null;
        canvas = null;
    }

    /* Lazily creates the shared drawing objects used when reuseObjects is set */
    public void initCachedObjects() {

        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        if (paint == null) {
            paint = new Paint();
        }

        if (canvas == null) {
            canvas = new Canvas();
        }
    }

    /**
     * 等比缩放
     *
     * @param bitmap 原bitmap
     * @param scale  缩放比例
     * @return scale 了的图, 和原图没有重用, 可以回收原图, 使用新图
     */
    public Bitmap scaleByFactor(final Bitmap bitmap, final float scale) {
        // Each side is multiplied and truncated: a 201x100 bitmap at 0.5 gives 100x50. A factor
        // that brings a side below 1 yields 0, which Bitmap.createBitmap rejects.
        return scaleTo(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
    }

    /**
     * 缩放
     *
     * @param bitmap 原bitmap
     * @param dstWidth  缩放width
     * @param dstHeight 缩放height
     * @return 目标尺寸的图, 和原图没有重用, 可以回收原图, 使用新图
     */
    public Bitmap scaleTo(final Bitmap bitmap, final int dstWidth, final int dstHeight) {
        Bitmap.Config config = null;

        // Keeps RGB_565 and ALPHA_8 as they are; every other config becomes ARGB_8888.
        switch (bitmap.getConfig()) {
            case RGB_565:
                config = Bitmap.Config.RGB_565;
                break;
            case ALPHA_8:
                config = Bitmap.Config.ALPHA_8;
                break;
            case ARGB_8888:
            default:
                config = Bitmap.Config.ARGB_8888;
        }

        final Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, config);
        final Canvas canvas;
        if (reuseObjects) {
            initCachedObjects();
            canvas = this.canvas;
        } else {
            canvas = new Canvas();
        }
        // The canvas, reused or not, is pointed at the new bitmap on each call, so drawing never
        // lands on an earlier output.
        canvas.setBitmap(scaledBitmap);

        final PaintFlagsDrawFilter drawFilter;
        if (reuseObjects) {
            initCachedObjects();
            drawFilter = this.drawFilter;
        } else {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        canvas.setDrawFilter(drawFilter);

        final Paint paint;
        if (reuseObjects) {
            initCachedObjects();
            paint = this.paint;
        } else {
            paint = new Paint();
        }
        // Reset on every call because a reused Paint can carry settings from earlier use.
        paint.setXfermode(null);
        paint.setAntiAlias(true);
        // Maps the whole source rectangle onto the whole destination, so the output takes the
        // requested proportions rather than the source's.
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, dstWidth, dstHeight),
                paint);
        return scaledBitmap;
    }

}
