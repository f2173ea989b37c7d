/*
 * Loads the images and videos in one album bucket from the external MediaStore files table and
 * hands them to an album listener. onCreateLoader builds a CursorLoader for image or video rows
 * with positive size and width whose bucket name matches the save-location preference, newest
 * first. onLoadFinished turns each row whose file exists on disk into a Media object. It then
 * posts the list to the UI thread through the listener's fragment activity. The context field must
 * be set before onCreateLoader runs.
 */
package app.media;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import com.aldetro.photo.album.Media;

import java.io.File;
import java.util.ArrayList;

public final class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT};
    /**
     * The two media type codes fill the first two placeholders of the selection.
     */
    public static final String[] SELECTION_ARGS = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    public Context context;
    public AlbumMediaListener listener;

    @Override
    public final Loader onCreateLoader(int i, Bundle args) {
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to a fixed bucket name when no save location is stored.
        final String mSaveLocation = mPrefs.getString("preference_save_location", "NvCamera");
        // Three placeholders: two media types, then the bucket name; for example, a save location
        // of Album matches only rows whose bucket display name is Album.
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.Files.FileColumns.SIZE + ">0 AND " + MediaStore.Files.FileColumns.WIDTH + ">0 AND " + MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = {SELECTION_ARGS[0], SELECTION_ARGS[1], mSaveLocation};

        return new CursorLoader(context, FILES_URI, PROJECTION, selection, selectionArgs, FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        ArrayList<Media> medias = new ArrayList<>();
        Cursor cursor = (Cursor) data;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.DATA));
            // Rows with an empty path, or whose file is not on disk, are skipped.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.DISPLAY_NAME));
                // DATE_ADDED, which MediaStore stores in seconds since the epoch, is what goes
                // into dateModified.
                long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(FileColumns.DATE_ADDED));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(FileColumns._ID));
                String mMimeType = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.MIME_TYPE));
                // Any MIME type not starting with image counts as video; only then is the duration
                // column read, leaving 0 for images.
                boolean isImage = mMimeType.startsWith("image");
                int duration = 0;
                if (!isImage) {
                    duration = cursor.getInt(cursor.getColumnIndexOrThrow(FileColumns.DURATION));
                }
                // The folder name is the second-to-last path segment; for example,
                // /sdcard/Album/a.jpg gives Album.
                String[] directories = path.split("/");
                String folderName = directories[directories.length - 2];
                // Type code 1 marks an image and 0 a video.
                medias.add(new Media(path, name, dateModified, isImage ? 1 : 0, duration, id, folderName));
            }
        }
        if (listener != null) {
            AlbumMediaListener mediaListener = listener;
            // Handed over as a kind-0 MediaListRunnable, which needs the listener's fragment to be
            // attached to an activity.
            mediaListener.fragment.getActivity().runOnUiThread(new MediaListRunnable(0, mediaListener, medias));
        }
        // Rewinds the cursor to before its first row, so a later moveToNext pass starts from the
        // beginning.
        cursor.moveToPosition(-1);
    }
}
