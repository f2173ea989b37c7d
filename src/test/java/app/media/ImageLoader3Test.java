package app.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader3Test {

    ImageView load(ImageLoader3 loader, File photo, boolean stillShown) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String key = ImageLoader3.getImageCacheKey(ImageLoader3.ImageType.TYPE_IMAGELARGE, photo.getPath());
        ImageLoader3.LoadTask task = new ImageLoader3.LoadTask();
        task.viewRef = new WeakReference<>(view);
        task.path = photo.getPath();
        view.setTag(key);
        loader.backgroundHandler.obtainMessage(4, task).sendToTarget();
        // the page was bound to another item before the photo came
        if (!stillShown) view.setTag("another");
        shadowOf(loader.backgroundHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void aPhotoReachesItsPageOnlyWhileThePageStillShowsIt() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageLoader3 loader = ImageLoader3.Holder.INSTANCE;
        assertNotNull(((BitmapDrawable) load(loader, photo, true).getDrawable()).getBitmap());
        assertNotNull(BitmapCache2.getInstance().getBitmap(ImageLoader3.getImageCacheKey(ImageLoader3.ImageType.TYPE_IMAGELARGE, photo.getPath())));
        assertNull(load(loader, photo, false).getDrawable());
    }
}
