/*
 * Runnable that sets the gallery icon to the bitmap, reaching the icon through the camera
 * controller's settings and their listener rather than directly, then turns off the activity's
 * beautify flag.
 */
package com.aldetro.activity.camera;

import android.graphics.Bitmap;

import app.media.AppSettings;

public final class BitmapUpdateRunnable implements Runnable {
    public final CameraActivity activity;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        CameraActivity activity = this.activity;
        AppSettings holder = activity.cameraController.settings;
        holder.appComponents.listener.activity.cameraUi.galleryIcon.setImageBitmap(bitmap);
        if (holder.isReady()) {
            holder.appComponents.session.getClass();
        }

        // Cleared on every run, whether or not the settings report ready.
        activity.isBeautifyEnabled = false;
    }

    public BitmapUpdateRunnable(CameraActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }
}
