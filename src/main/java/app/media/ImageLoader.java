/*
 * Wraps Glide: one method loads a URL into an ImageView with a fallback image, the other clears
 * Glide's memory and disk caches.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.aldetro.photo.utils.GlideRequests;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.aldetro.photo.velronorGimbal.R;

public final class ImageLoader
{

    public static void loadImage(final FragmentActivity activity, final ImageView imgIcon, final String url)
    {
        // Prefers RGB_565, which uses 2 bytes per pixel instead of 4, and shows the same image
        // while loading and after a failure.
        final RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.ic_load_error)
                .skipMemoryCache(false).error(R.mipmap.ic_load_error);

        Glide.with((Context) activity).load(url)
                .apply(options)
                .into(imgIcon);
    }

    public static void clearGlideCache(final Activity activity)
    {
        // Null or destroyed activities are skipped. Memory is cleared on the calling thread, while
        // the disk cache is cleared on a new thread because Glide requires disk clearing off the
        // main thread.
        if (activity != null && !activity.isDestroyed())
        {
            Glide.<Activity>get(activity).clearMemory();
            new Thread(new Runnable()
            {
                public final void run()
                {
                    Glide.<Activity>get(activity).clearDiskCache();
                }
            }).start();
        }
    }
}
