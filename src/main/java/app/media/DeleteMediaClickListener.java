/*
 * Deletes one media file when the delete button is clicked, then updates the preview activity. It
 * first looks the path up among MediaStore images by the _data column. A match is deleted through
 * the content resolver, a miss is deleted straight from the file system, and either way a media
 * scan is requested. The dialog is then closed and a toast reports the outcome. On success the
 * entry leaves the activity's list, and the screen either shows another item or goes back when the
 * list is empty.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.aldetro.photo.album.AlbumPreviewActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;

public final class DeleteMediaClickListener implements android.view.View.OnClickListener {
    public final AlbumPreviewActivity activity;
    public final String path;
    public final int position;

    public DeleteMediaClickListener(AlbumPreviewActivity activity, String path, int position) {
        this.activity = activity;
        this.path = path;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AlbumPreviewActivity activity = this.activity;
        activity.deleteInProgress = true;
        ContentResolver resolver = activity.getContentResolver();
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"_id"};
        Cursor cursor = MediaStore.Images.Media.query(resolver, mediaUri, projection, "_data=?", new String[]{this.path}, null);
        boolean deleted;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            cursor.close();
            Uri uri = ContentUris.withAppendedId(mediaUri, id);
            // Counts as success only when exactly one row was removed.
            deleted = this.activity.getContentResolver().delete(uri, null, null) == 1;
            ImageUtils2.broadcastMediaScan(this.activity, uri);
        } else {
            cursor.close();
            File file = new File(this.path);
            deleted = file.delete();
            ImageUtils2.scanFile(this.activity, file);
        }
        if (this.activity.deleteDialog != null) {
            this.activity.deleteDialog.dismiss();
        }
        DeviceProtocol.showToastResource(deleted ? R.string.toast_delete_success : R.string.toast_delete_failure, this.activity);
        if (deleted && this.activity.mediaList != null) {
            // The range check means a stale position skips the removal but still runs the index
            // adjustment below.
            if (this.position >= 0 && this.position < this.activity.mediaList.size()) {
                this.activity.mediaList.remove(this.position);
            }
            // Keeps the index in range after removal: with 3 items and currentIndex 2, deleting
            // leaves size 2, so the index drops to 1. Deleting the only item gives size 0 and
            // index -1, which the next check clamps to 0.
            if (this.activity.currentIndex >= this.activity.mediaList.size()) {
                this.activity.currentIndex--;
            }
            if (this.activity.currentIndex < 0) {
                this.activity.currentIndex = 0;
            }
            if (this.activity.mediaList.size() > 0) {
                this.activity.showMedia(this.activity.currentIndex);
            } else {
                this.activity.onBackPressed();
            }
        }
    }
}
