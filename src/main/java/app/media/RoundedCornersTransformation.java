/*
 * Glide transformation that center-crops a bitmap to the aspect ratio of the requested size and
 * draws it inside a rounded rectangle with its own radius for each corner. The radii are given in
 * requested-size units and are scaled to the cropped bitmap's pixels. The output bitmap comes from
 * the BitmapPool when it can, and is drawn through a shader that is shifted to the center of the
 * crop.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * The four radii are measured against expectHeight, not against the bitmap's pixels.
 */
public final class RoundedCornersTransformation implements Transformation<Bitmap> {
    public float topLeftRadius;
    public float bottomLeftRadius;

    /**
     * Has to be set before transform runs, because transform reads from it and hands it back with
     * the result.
     */
    public BitmapPool pool;
    public float bottomRightRadius;
    public float topRightRadius;

    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int expectWidth, int expectHeight) {
        Bitmap bitmap = resource.get();
        int targetWidth;
        int targetHeight;
        // Landscape request: keep the full width and derive the height. For a 1000x1000 bitmap and
        // a 200x100 request this gives 1000x500. If that height is too tall, as with a 1000x400
        // bitmap, the height is fixed instead, giving 800x400.
        if (expectWidth > expectHeight) {
            targetWidth = bitmap.getWidth();
            targetHeight = (int) (bitmap.getWidth() * (expectHeight / (float) expectWidth));

            if (targetHeight > bitmap.getHeight()) {
                targetHeight = bitmap.getHeight();
                targetWidth = (int) (bitmap.getHeight() * (expectWidth / (float) expectHeight));
            }
        } else if (expectWidth < expectHeight) {
            targetWidth = (int) (bitmap.getHeight() * (expectWidth / (float) expectHeight));
            targetHeight = bitmap.getHeight();
            if (targetWidth > bitmap.getWidth()) {
                targetWidth = bitmap.getWidth();
                targetHeight = (int) (bitmap.getWidth() * (expectHeight / (float) expectWidth));
            }
        } else {
            targetHeight = Math.min(bitmap.getWidth(), bitmap.getHeight());
            targetWidth = targetHeight;
        }


        // Pixels per requested unit. With the 1000x500 crop from a 100-high request this is 5, so
        // a radius of 10 becomes 50.
        float scale = targetHeight / (float) expectHeight;

        float topLeftRadius = this.topLeftRadius * scale;
        float bottomLeftRadius = this.bottomLeftRadius * scale;
        float topRightRadius = this.topRightRadius * scale;
        float bottomRightRadius = this.bottomRightRadius * scale;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        BitmapPool bitmapPool = this.pool;
        Bitmap returnBitmap = bitmapPool.get(targetWidth, targetHeight, config);
        if (returnBitmap == null) {
            // A new ARGB_8888 bitmap is made only when the pool has none of this size and config.
            returnBitmap = Bitmap.createBitmap(targetWidth, targetHeight, config);
        }

        Canvas canvas = new Canvas(returnBitmap);

        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Half the trimmed size on each axis. For 1000x1000 cropped to 1000x500, dy is 250, so the
        // shader shifts up by 250 and draws the middle band.
        int dx = (bitmap.getWidth() - targetWidth) / 2;
        int dy = (bitmap.getHeight() - targetHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);


        RectF rectF = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
        // Path.addRoundRect takes an x and y radius for each corner, clockwise from the top-left:
        // top-left, top-right, bottom-right, bottom-left. Each corner uses the same value for
        // both.
        float[] radii = new float[8];
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;

        Path path = new Path();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // The result is wrapped together with the pool so Glide can send the bitmap back to it
        // when the resource is freed.
        return BitmapResource.obtain(returnBitmap, this.pool);
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }


}
