/*
 * A Runnable that shows a bitmap in the camera activity's image view and then calls isReady on the
 * settings.
 */
package app.media;

import android.graphics.Bitmap;

import com.aldetro.activity.camera.CameraActivity.ActivityHolder;

public final class SetBitmapRunnable implements Runnable {

    public final Bitmap bitmap;

    public final AppSettings settings;

    public SetBitmapRunnable(AppSettings settings, Bitmap bitmap) {
        this.settings = settings;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // It touches a view, so it must run on the main thread.
        AppSettings settings = this.settings;
        ((ActivityHolder) settings.holder.callback).camera.binding.imageView
                .setImageBitmap(this.bitmap);
        settings.isReady();
    }

}
