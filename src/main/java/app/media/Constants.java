package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The camera's media store look-up: the newest picture or video, for the gallery button's
 * thumbnail (ThumbnailLoadTask).
 */
public final class Constants {
    public final Context context;

    public Constants(Context context) {
        this.context = context;
    }

    /**
     * The newest video (or picture) in the media store, or null when there is none or it can't be
     * read.
     */
    public final MediaEntry latest(boolean video) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATE_ADDED}
                : new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.ORIENTATION};
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MediaEntry entry = new MediaEntry();
            entry.id = cursor.getLong(0);
            entry.isVideo = video;
            entry.dateAdded = cursor.getLong(1);
            entry.rotation = video ? 0 : cursor.getInt(2);
            return entry;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class MediaEntry {
        public long id;
        public boolean isVideo;
        // seconds since 1970
        public long dateAdded;
        // degrees
        public int rotation;
    }
}
