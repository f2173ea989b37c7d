// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric doesn't ship: one SQLite table
// of files with the columns the album's loaders read; external/images/media holds the rows of media_type 1,
// external/video/media those of 3, external/file all of them. Queries take the caller's projection, selection and
// order as MediaProvider does. A test adds a photo or video with addPhoto/addVideo (the file and its row).
package app.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StandInMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static StandInMediaStore install() {
        return Robolectric.setupContentProvider(StandInMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " date_added INTEGER, _size INTEGER, width INTEGER, height INTEGER, duration INTEGER,"
                + " mime_type TEXT, media_type INTEGER, bucket_display_name TEXT, bucket_id TEXT, date_modified INTEGER)");
        return true;
    }

    // the media_type a uri stands for, or -1 for every file
    private static int mediaType(Uri uri) {
        String path = uri.getPath();
        return path.contains("/images/") ? 1 : path.contains("/video/") ? 3 : -1;
    }

    private static String where(Uri uri, String selection) {
        int type = mediaType(uri);
        String byType = type < 0 ? null : "media_type=" + type;
        String byId = uri.getLastPathSegment().matches("\\d+") ? "_id=" + uri.getLastPathSegment() : null;
        String where = selection;
        for (String part : new String[]{byType, byId}) {
            if (part != null) where = where == null ? part : "(" + where + ") AND " + part;
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("files", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (mediaType(uri) > 0) values.put("media_type", mediaType(uri));
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A photo file in folder and its row, added at the given time (seconds). */
    public File addPhoto(File folder, String name, long dateAdded) throws IOException {
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder, name, dateAdded, "image/jpeg", 0);
    }

    /** A video file in folder and its row (1920x1080), added at the given time (seconds). */
    public File addVideo(File folder, String name, long dateAdded, int durationMs) throws IOException {
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder, name, dateAdded, "video/mp4", durationMs);
    }

    private File add(Uri uri, File folder, String name, long dateAdded, String mime, int duration) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("date_added", dateAdded);
        values.put("_size", file.length());
        values.put("width", 1920);
        values.put("height", 1080);
        values.put("duration", duration);
        values.put("mime_type", mime);
        values.put("bucket_display_name", folder.getName());
        values.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
        values.put("date_modified", dateAdded);
        insert(uri, values);
        return file;
    }
}
