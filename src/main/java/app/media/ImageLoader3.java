package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the album's pictures off the main thread: a photo at screen size (message 4) or a video's
 * thumbnail (message 2) for a LoadTask. The bitmap goes into BitmapCache2 under the task's key,
 * and onto the task's view if that view still shows the key (its tag).
 */
public final class ImageLoader3 {
    // the longer side a large photo is decoded to, at most
    public static final int LARGE_SIZE = 1920;

    public enum ImageType {
        TYPE_IMAGELARGE
    }

    public static final class Holder {
        public static final ImageLoader3 INSTANCE = new ImageLoader3();
    }

    public static final class LoadTask {
        public WeakReference<ImageView> viewRef;
        public String path;
        // a MediaStore.Images.Thumbnails kind, for video thumbnails
        public int thumbnailKind;
        public boolean thumbnailOption;
    }

    public final Map<String, LoadTask> pendingTasks = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler backgroundHandler;

    private ImageLoader3() {
        HandlerThread thread = new HandlerThread("ImageLoader3");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper(), this::load);
    }

    public static String getImageCacheKey(ImageType type, String path) {
        return type.name() + ":" + path;
    }

    public static String getThumbnailCacheKey(int kind, String path, boolean option) {
        return "thumbnail" + kind + option + ":" + path;
    }

    private boolean load(Message message) {
        final LoadTask task = (LoadTask) message.obj;
        final String key;
        Bitmap bitmap;
        if (message.what == 2) {
            key = getThumbnailCacheKey(task.thumbnailKind, task.path, task.thumbnailOption);
            bitmap = ThumbnailUtils.createVideoThumbnail(task.path, task.thumbnailKind);
        } else {
            key = getImageCacheKey(ImageType.TYPE_IMAGELARGE, task.path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(task.path, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > LARGE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(task.path, options);
        }
        if (bitmap != null) {
            BitmapCache2.getInstance().memoryCache.put(key, bitmap);
        }
        // the cache keeps a photo as decoded; it is shown upright
        final Bitmap shown = bitmap == null || message.what == 2 ? bitmap : BitmapUtils2.prepareBitmap(task.path, bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingTasks.remove(key);
                ImageView view = task.viewRef.get();
                if (shown != null && view != null && key.equals(view.getTag())) {
                    view.setImageBitmap(shown);
                }
            }
        });
        return true;
    }
}
