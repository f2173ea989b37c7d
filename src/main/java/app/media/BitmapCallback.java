package app.media;

import android.graphics.Bitmap;

/**
 * Receives a Bitmap once it has been produced.
 */
public interface BitmapCallback {

    /**
     * Called when a bitmap is ready.
     *
     * @param bitmap The bitmap
     */
    void onBitmap(Bitmap bitmap);

}
