/*
 * Memory cache of decoded bitmaps, reached through a lazily created shared instance. Entries are
 * keyed by string, and their size is counted in kilobytes against a limit set from the heap size.
 * The nested LruCache subclass sets both the sizing rule and what happens when an entry leaves the
 * cache.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public final class BitmapCache2 {
    public static BitmapCache2 instance = null;
    /**
     * The budget is one eighth of the maximum heap, in kilobytes, to match sizeOf. A 256 MB heap
     * gives 262144 / 8 = 32768 KB.
     */
    public final BitmapLruCache memoryCache = new BitmapLruCache(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8);

    public static final class BitmapLruCache extends LruCache<String, Bitmap> {
        /**
         * Running byte total of removed bitmaps, in bytes rather than kilobytes, kept by
         * entryRemoved.
         */
        public long currentSize = 0;

        @Override
        public final int sizeOf(String key, Bitmap value) {
            // Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB against
            // the budget.
            return value.getByteCount() / 1024;
        }

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Adds the removed bitmap's bytes while the total stays at or below 204800. If adding
            // them would pass that, the total drops back to 0 instead.
            if ((this.currentSize + ((long) oldValue.getByteCount())) <= 204800) {
                this.currentSize += (long) oldValue.getByteCount();
            } else {
                this.currentSize = 0;
            }
        }
    }

    public BitmapCache2() {
        new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Creates the instance on first call. Later calls return the same object.
     */
    public static synchronized BitmapCache2 getInstance() {
        BitmapCache2 bitmapCache2;
        synchronized (BitmapCache2.class) {
            if (instance == null) {
                instance = new BitmapCache2();
            }
            bitmapCache2 = instance;
        }
        return bitmapCache2;
    }

    public final Bitmap getBitmap(String key) {
        // LruCache does not accept null keys, so a null key returns null here before the cache is
        // called.
        if (key == null) {
            return null;
        }
        return this.memoryCache.get(key);
    }
}
