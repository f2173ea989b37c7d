/*
 * Resolves a content or file Uri to a filesystem path string, or null when it cannot. getPath
 * picks a strategy by document authority or URI scheme. It builds the path itself for external
 * storage and file URIs. In the other cases it calls getDataColumn, which reads the _data column
 * of the first row a ContentResolver query returns.
 */
package app.media;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public final class UriPaths {
    /**
     * Returns null when the query gives no cursor or no rows. The cursor is closed on both the
     * normal and the failing path, and a failure is rethrown after closing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        String path = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A provider without a _data column makes getColumnIndexOrThrow throw; the
                    // catch below closes the cursor and rethrows.
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    path = cursor.getString(columnIndex);
                }
            }
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * DocumentsContract needs API 19. Document URIs are matched by authority first, so they never
     * reach the content-scheme branch.
     */
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The limit -1 keeps trailing empty fields. "primary:DCIM/a.jpg" gives the
                // external storage directory plus "/DCIM/a.jpg", while ids on other volumes fall
                // through to null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A numeric id queries the public downloads table. Any other id, such as
                // "raw:/storage/..." or "msf:12", gives null.
                String documentId = DocumentsContract.getDocumentId(uri);
                if (!documentId.matches("\\d+")) {
                    return null;
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id such as "image:42" queries the images table for _id 42. An unknown type
                // gives null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // This is reached for document URIs of other authorities, for non-primary volumes and for
        // schemes other than content and file.
        return null;
    }
}
