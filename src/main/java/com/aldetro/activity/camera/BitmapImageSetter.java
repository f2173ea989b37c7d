/*
 * Runnable that puts the given bitmap into the activity's gallery icon when run; it touches a
 * view, so it must run on the UI thread.
 */
package com.aldetro.activity.camera;

import android.graphics.Bitmap;

public final class BitmapImageSetter implements Runnable {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        activity.cameraUi.galleryIcon.setImageBitmap(bitmap);
    }

    public BitmapImageSetter(CameraActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
