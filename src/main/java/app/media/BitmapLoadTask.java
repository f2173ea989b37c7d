/*
 * Loads a bitmap for one RenderTarget request on a worker thread, trying four sources in order:
 * the LruCache, the map of soft references held in softCache.target, a file in the disk cache
 * directory, and finally the source file at request.path. Every source uses the same key from
 * MediaUtils.buildSizeKey. A bitmap that is found is handed over in one of two ways: a
 * BitmapDisplayTask is posted to handler when the target is an ImageViewHolder, and otherwise
 * deliverBitmap is called. dispatcher.notifyDone then gets the target referent's hash code, or -1
 * once it is gone. Between stages request.visible is checked, and the task returns early when it
 * is set.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

public final class BitmapLoadTask<T> implements Runnable {

    public final RenderTarget request;

    public final ImageTarget<T> target;

    public final BitmapCache diskCache;

    /**
     * softCache.target is used as a Map from size key to SoftReference<Bitmap>; an entry whose
     * referent was collected counts as a miss.
     */
    public final MultiTargetHandler softCache;

    /**
     * Raw LruCache keyed by the size key string; values are cast back to Bitmap on read.
     */
    public final LruCache lruCache;

    public final IdProviderClient dispatcher;

    public final Handler handler;

    public final Tracker tracker;

    public BitmapLoadTask(final IdProviderClient dispatcher, final RenderTarget request,
                          final ImageTarget<T> target, BitmapCache diskCache
            , MultiTargetHandler softCache, LruCache lruCache,Handler handler) {

        this.request = request;
        this.target = target;

        this.diskCache = diskCache;
        this.softCache = softCache;
        this.lruCache = lruCache;

        this.dispatcher = dispatcher;
        this.handler = handler;
        tracker = new Tracker();
    }

    /**
     * Calls onBitmapLoaded only when the target still holds a referent that implements
     * ImageLoader2.BitmapCallback; otherwise the bitmap is dropped without any callback.
     */
    @SuppressWarnings("unchecked")
    public void deliverBitmap(Bitmap bitmap) {
        if (target != null) {
            T t = target.get();
            if (t != null && t instanceof ImageLoader2.BitmapCallback) {
                ((ImageLoader2.BitmapCallback) t).onBitmapLoaded(bitmap);
            }

        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {

        // Returns before any lookup when request.visible is already set; the same check is
        // repeated before each slower stage.
        if (request.visible) {
            return;
        }

        String key = MediaUtils.buildSizeKey(request);
        Bitmap bitmap = (Bitmap) lruCache.get(key);
        if (bitmap != null) {

            if (target instanceof ImageViewHolder) {
                handler.post(new BitmapDisplayTask(bitmap, (ImageViewHolder) target, key));
            } else {
                deliverBitmap(bitmap);
            }

            // Passes the referent's hashCode, or -1 when the target's referent has been cleared.
            dispatcher.notifyDone(target.get() != null ? target.get().hashCode() : -1);
            return;
        } else {
            // Second-level lookup: a missing entry and a collected SoftReference both leave bitmap
            // null and fall through to the disk stage.
            SoftReference<Bitmap> sr = (SoftReference<Bitmap>) ((Map<?, ?>) softCache.target).get(key);
            bitmap = null;
            if (sr != null) {
                bitmap = sr.get();
            }
            if (bitmap != null) {
                if (target instanceof ImageViewHolder) {
                    handler.post(new BitmapDisplayTask(bitmap, (ImageViewHolder) target, key));
                } else {
                    deliverBitmap(bitmap);
                }
                dispatcher.notifyDone(target.get() != null ? target.get().hashCode() : -1);
                return;
            }
        }

        if (request.visible) {
            return;
        }
        /** check disk cache */
        BitmapFileCache fileCache = (BitmapFileCache) diskCache;
        // Locks the file cache object so this read cannot overlap other code that synchronizes on
        // the same instance.
        synchronized (fileCache) {
            // The file name is the key's String hashCode plus .tmp; a key hashing to 12345 maps to
            // 12345.tmp in cacheDir.
            File file = new File(fileCache.cacheDir, String.valueOf(key.hashCode()) + ".tmp");
            if (file.exists()) {
                // A decode exception is logged and leaves bitmap null, so the task falls through
                // to decoding the source file.
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap != null) {
            // Promotes the disk hit into both memory caches so the next run for the same key
            // returns at the first lookup.
            lruCache.put(key, bitmap);
            ((Map<String, SoftReference<Bitmap>>) softCache.target).put(key, new SoftReference<>(bitmap));
            // notifyDone runs before the visibility check, so the dispatcher hears of completion
            // even when delivery is skipped.
            dispatcher.notifyDone(target.get() != null ? target.get().hashCode() : -1);
            if (request.visible) {
                return;
            }
            if (target instanceof ImageViewHolder) {
                handler.post(new BitmapDisplayTask(bitmap, (ImageViewHolder) target, key));
            } else {
                deliverBitmap(bitmap);
            }

            return;
        }
        if (request.visible) {
            return;
        }

        /** decode from the source file */
        String path = request.path;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inMutable = request.enabled;
        // The first pass reads only the image bounds into outWidth and outHeight, without
        // allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int width = o.outWidth, height = o.outHeight;
        TargetSize frame = request.target;
        // With no TargetSize the source dimensions are used, so neither test below is true and
        // sampleSize stays 1.
        int reqWidth = frame == null ? width : frame.position;
        int reqHeight = frame == null ? height : frame.limit;

        int sampleSize;
        boolean horizontal = false;
        if (reqHeight < height || reqWidth < width) {
            // Integer ratios pick the crop axis: a 4000x3000 source at 400x400 gives 10 < 7, which
            // is false, so the width is cropped; a 3000x4000 source gives 7 < 10, which is true,
            // so the height is cropped.
            horizontal = width / reqWidth < height / reqHeight;
            sampleSize = ImageUtils.calculateInSampleSize(width, height, reqWidth, reqHeight, Math.max(reqWidth, reqHeight) * 2);
        } else {
            sampleSize = 1;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sampleSize;
        // RGB_565 stores 2 bytes per pixel and keeps no alpha channel.
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(path, o);

        // Cropping only happens when the image was subsampled and the frame allows it through
        // frame.enabled.
        if (sampleSize != 1 && (frame == null ? Boolean.valueOf(true) : frame.enabled)) {
            // crop the centre of the decoded bitmap to the requested size
            Bitmap temp;
            if (horizontal) {
                int centerY = bitmap.getHeight() / 2;
                // Centres a reqHeight-tall window: a decoded height of 750 with reqHeight 400
                // gives start 375 - 200 = 175; a negative start is clamped to 0.
                int start = centerY - reqHeight / 2;
                if (start < 0) {
                    start = 0;
                } else {
                    start = bitmap.getHeight() / 2 - reqHeight / 2;
                }
                temp = Bitmap.createBitmap(bitmap, 0, start, reqWidth, reqHeight);
            } else {

                int centerX = bitmap.getWidth() / 2;
                int start = centerX - reqWidth / 2;
                if (start < 0) {
                    start = 0;
                } else {
                    start = bitmap.getWidth() / 2 - reqWidth / 2;
                }
                // Takes a reqWidth-wide window from the horizontal centre at full reqHeight, with
                // start clamped at 0 as in the vertical case.
                temp = Bitmap.createBitmap(bitmap, start, 0, reqWidth, reqHeight);
            }
            // The uncropped bitmap is recycled to free its pixels before the crop replaces it.
            bitmap.recycle();
            bitmap = temp;
        }
        if (bitmap != null) {
            lruCache.put(key, bitmap);
            ((Map<String, SoftReference<Bitmap>>) softCache.target).put(key, new SoftReference<>(bitmap));
            try {
                // A failed disk write is only logged; the bitmap is still cached in memory and
                // delivered.
                diskCache.saveBitmap(key, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            dispatcher.notifyDone(target.get() != null ? target.get().hashCode() : -1);
            if (request.visible) {
                return;
            }

            if (target instanceof ImageViewHolder) {
                handler.post(new BitmapDisplayTask(bitmap, (ImageViewHolder) target, key));
            } else {
                deliverBitmap(bitmap);
            }
        }
        // Also reached when the final decode returns null, so the dispatcher is notified on that
        // path too.
        dispatcher.notifyDone(target.get() != null ? target.get().hashCode() : -1);
        return;

    }
}
