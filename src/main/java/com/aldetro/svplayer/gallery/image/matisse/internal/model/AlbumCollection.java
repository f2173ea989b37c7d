package com.aldetro.svplayer.gallery.image.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import app.media.ImageDecodeOptions;

/**
 * Loads the albums (media store buckets, after an "All" row with id -1) holding the media types the
 * shared spec lets through, and hands the cursor to the callbacks. Columns: bucket_id, uri (the
 * newest item's, as cover), bucket_display_name, count.
 */
public final class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    public WeakReference<Context> context;
    public LoaderManager loaderManager;
    public Callbacks callbacks;
    public int currentSelection;

    public interface Callbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        ImageDecodeOptions spec = ImageDecodeOptions.InstanceHolder.INSTANCE;
        String selection = spec.onlyShowImages ? "media_type=1" : spec.onlyShowVideos ? "media_type=3"
                : "(media_type=1 OR media_type=3)";
        return new CursorLoader(context.get(), MediaStore.Files.getContentUri("external"),
                new String[]{"_id", "bucket_id", "bucket_display_name", "_data"},
                selection + " AND _size>0", null, "date_modified DESC") {
            @Override
            public Cursor loadInBackground() {
                Cursor files = super.loadInBackground();
                LinkedHashMap<String, Object[]> buckets = new LinkedHashMap<>();
                String allCover = null;
                int total = 0;
                while (files != null && files.moveToNext()) {
                    String path = files.getString(3);
                    if (allCover == null) allCover = path;
                    total++;
                    Object[] row = buckets.get(files.getString(1));
                    if (row == null) {
                        buckets.put(files.getString(1), new Object[]{files.getString(1), path, files.getString(2), 1L});
                    } else {
                        row[3] = (Long) row[3] + 1;
                    }
                }
                if (files != null) files.close();
                MatrixCursor albums = new MatrixCursor(new String[]{"bucket_id", "uri", "bucket_display_name", "count"});
                albums.addRow(new Object[]{"-1", allCover, "All", (long) total});
                for (Object[] row : buckets.values()) albums.addRow(row);
                return albums;
            }
        };
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (context.get() == null || callbacks == null) return;
        callbacks.onAlbumLoad(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (context.get() == null || callbacks == null) return;
        callbacks.onAlbumReset();
    }
}
