package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a sticker frame file (request.text) no larger than request.target.position pixels on its
 * longer side, either on the caller's thread or on a single worker thread.
 */
public final class ImageLoader2 {
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static ImageLoader2 instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void loadBitmap(RenderTarget request, BitmapCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(request.text, options);
        int maxSize = request.target == null ? 0 : request.target.position;
        int sample = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) > (long) maxSize * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        callback.onBitmapLoaded(BitmapFactory.decodeFile(request.text, options));
    }

    public void loadBitmapAsync(final RenderTarget request, final BitmapCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                loadBitmap(request, callback);
            }
        });
    }
}
