/*
 * Loads a thumbnail of the most recent media entry off the UI thread and shows it on the camera
 * screen's gallery icon. doInBackground compares the entries from Constants.latest(false) and
 * latest(true) and keeps the newer one. It fetches a mini thumbnail from MediaStore unless the
 * keyguard restricts input, then rotates it by the entry's rotation. onPostExecute runs on the UI
 * thread and sets the icon only when a bitmap was produced.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.aldetro.activity.camera.CameraActivity;

public final class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public final AppComponents owner;

    public ThumbnailLoadTask(AppComponents owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("LongLogTag")
    public final Bitmap doInBackground(Void[] params) {
        // Logic for loading the thumbnail in the background
        Bitmap bitmap = null;
        AppComponents owner = this.owner;
        Constants constants = new Constants(owner.context);
        Constants.MediaEntry curContent = constants.latest(false);
        Constants.MediaEntry latestVideo = constants.latest(true);
        // The latest(true) entry replaces curContent when curContent is missing or strictly older.
        // For example, dates 100 and 200 pick the latest(true) entry, and equal dates keep
        // curContent.
        if (curContent == null || latestVideo != null) {
            if (curContent == null && latestVideo != null) {
                curContent = latestVideo;
            } else if (curContent != null && latestVideo != null) {
                if (curContent.dateAdded < latestVideo.dateAdded) {
                    curContent = latestVideo;
                }
            }
        }

        Activity activity = owner.activity;
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard restricts input, no thumbnail is read and the task returns null.
        boolean inKeyguardRestrictedInputMode = keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
        if (curContent != null && activity.getContentResolver() != null && !inKeyguardRestrictedInputMode) {
            try {
                if (curContent.isVideo) {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), curContent.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                } else {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), curContent.id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                }
            } catch (Throwable th) {
                // Any failure is printed, and bitmap stays null.
                th.printStackTrace();
            }

            if (bitmap != null && curContent.rotation != 0) {
                Matrix matrix = new Matrix();
                int rotation = curContent.rotation;
                // The rotation pivots on the bitmap's center; for example, a 96x96 thumbnail turns
                // about (48, 48).
                matrix.setRotate(rotation, (float) bitmap.getWidth() * 0.5f, (float) bitmap.getHeight() * 0.5f);
                try {
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap may return its input unchanged, so the source is recycled only
                    // when a new bitmap was made; a failed rotation keeps the unrotated bitmap.
                    if (rotated != bitmap) {
                        bitmap.recycle();
                        bitmap = rotated;
                    }
                } catch (Throwable th2) {
                }
            }
        }

        return bitmap;
    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onPostExecute(Bitmap bitmap) {
        AppComponents owner = this.owner;
        if (bitmap != null) {
            owner.activity.cameraUi.galleryIcon.setImageBitmap(bitmap);
        }
    }
}
