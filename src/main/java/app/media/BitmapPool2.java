/*
 * Pool hooks for mutable Bitmaps on API 21+: an entry is reusable while unrecycled and mutable, is
 * freed by recycle, and is sized by its allocation byte count, which serves directly as its
 * bucket.
 */
package app.media;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

@TargetApi(21)
public final class BitmapPool2 extends BasePool {

    public BitmapPool2(MemoryRegistry appInitializer, BaseError pf, StatsTracker bf) {
        super(appInitializer, pf, bf);
    }

    @Override
    public final boolean isReusable(Object o) {
        Bitmap bitmap = (Bitmap)o;
        return !bitmap.isRecycled() && bitmap.isMutable();
    }

    @Override
    public final Object allocate(int i) {
        // RGB_565 uses two bytes per pixel, so a 1 x ceil(i/2) bitmap holds at least i bytes; for
        // i = 5 it is 1x3, which is 6 bytes.
        return Bitmap.createBitmap(1, (int) Math.ceil((double) i / 2), Bitmap.Config.RGB_565);
    }

    @Override
    public final void free(Object o) {
        ((Bitmap) o).recycle();
    }

    @Override
    public final int getSize(Object o) {
        return ((Bitmap)o).getAllocationByteCount();
    }

    @Override
    public final int getBucketedSize(int i) {
        return i;
    }

    @Override
    public final int getBucketSize(int i) {
        return i;
    }
}
