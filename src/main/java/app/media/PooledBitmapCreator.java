package app.media;

import android.graphics.Bitmap;

/**
 * Makes bitmaps from the bitmap pool, reshaped to the size and config asked for; closing the
 * reference gives the bitmap back to the pool.
 */
public final class PooledBitmapCreator extends BitmapCreator {
    public final BitmapPool2 bitmapPool;

    public PooledBitmapCreator(BitmapPool2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceReference<Bitmap> createBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        Bitmap bitmap = (Bitmap) bitmapPool.get(width * height * BitmapUtils.bytesPerPixel(bitmapConfig));
        bitmap.reconfigure(width, height, bitmapConfig);
        return ResourceReference.wrapWithReleaser(bitmap, (ValueList<Bitmap>) bitmapPool);
    }
}
