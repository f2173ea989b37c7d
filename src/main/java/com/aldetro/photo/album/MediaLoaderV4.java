/*
 * Queries the external MediaStore files table for image and video rows in a single bucket and
 * turns each row into a Media object. onCreateLoader builds a CursorLoader that filters by media
 * type and by bucket_display_name, with the bucket name read from default shared preferences. The
 * public context field must be set before the loader is created. onLoadFinished walks the returned
 * cursor and rewinds it at the end.
 */
package com.aldetro.photo.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;

public class MediaLoaderV4 implements LoaderManager.LoaderCallbacks {
    /**
     * Must be assigned before onCreateLoader runs, because both the preferences lookup and the
     * CursorLoader use it.
     */
    public Context context;

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        Uri mImageUri = MediaStore.Files.getContentUri("external");
        // Only images and videos
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to a fixed default bucket name when the preference key is unset.
        String bucketName = preferences.getString("preference_save_location", "NvCamera");

        // The bucket name is bound through the ? placeholder and supplied in selection args, not
        // spliced into the SQL.
        selection += " AND bucket_display_name=?";
        String sortType = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
        // A null projection returns every column, which onLoadFinished then reads by name.
        return new CursorLoader(context, mImageUri, null, selection, new String[]{bucketName}, sortType);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ArrayList<Media> albumList = new ArrayList<>();
        Cursor cursor = (Cursor) data;

        while (cursor.moveToNext()) {
            String pathValue = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
            int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            // Images have no duration, which reads as 0.
            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION));
            int localId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            // Rows whose size is below 1 are skipped.
            if (size < 1) {
                continue;
            }
            String[] strArray = pathValue.split("/");
            // Takes the parent directory, e.g. "/storage/emulated/0/DCIM/Camera/a.jpg" splits so
            // that index length-2 is "Camera".
            String folderName = strArray[strArray.length - 2];
            Media media = new Media(pathValue, displayName, dateAdded, mediaType, duration, localId, folderName);
            albumList.add(media);
        }
        // Rewinds to before the first row so a later moveToNext pass starts from the top.
        cursor.moveToPosition(-1);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
