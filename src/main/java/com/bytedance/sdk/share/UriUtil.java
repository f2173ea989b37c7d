/*
 * Turns an Android Uri into a file-system path string, mainly for images. convertUriToPath picks a
 * route by scheme: file or schemeless Uris yield their path, http Uris are returned whole, and
 * content Uris go through the ContentResolver, first querying the Uri itself and then looking up
 * its id in the external images store. getImagePath instead reads the image data column from the
 * first row matching a caller's selection.
 */
package com.bytedance.sdk.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class UriUtil {

    public static String convertUriToPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String uriScheme = uri.getScheme();

            // An empty scheme is handled like file and returns uri.getPath(); any scheme other
            // than file, http or content, https included, reaches the final return null.
            if (!TextUtils.isEmpty(uriScheme) && !ContentResolver.SCHEME_FILE.equals(uriScheme)) {
                if ("http".equals(uriScheme)) {
                    return uri.toString();
                } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
                    // Starts empty, so this branch returns an empty string, not null, when both
                    // lookups fail.
                    String imagePath = "";
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(uri, projection, null, null, null);
                        if (null != cursor) {
                            if (cursor.moveToFirst()) {
                                imagePath = cursor.getString(0);
                            }
                            cursor.close();
                        }

                    } catch (Exception e) {
                    } finally {
                        // Closing again here releases the cursor when query or getString throws
                        // before the close in the try.
                        if (null != cursor) {
                            try {
                                cursor.close();
                            } catch (Exception c) {
                            }
                        }
                    }
                    // Fall back to looking the id up in the external images store
                    if (TextUtils.isEmpty(imagePath)) {
                        try {
                            String id = uri.getLastPathSegment();
                            if (!TextUtils.isEmpty(id) && id.contains(":")) {
                                // For a last segment like "image:42", only "42" is kept as the _ID
                                // argument; segments without a colon are used as they are.
                                id = id.split(":")[1];
                            }

                            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "= ?", new String[]{id}, null);
                            if (cursor.moveToFirst()) {
                                imagePath = cursor.getString(0);
                            }
                            cursor.close();
                        } catch (Exception e) {
                        } finally {
                            if (null != cursor) {
                                try {
                                    cursor.close();
                                } catch (Exception c) {
                                }
                            }
                        }

                    }
                    return imagePath;
                }

                return null;
            } else {
                return uri.getPath();
            }
        }
    }

    /**
     * Yields null when the query returns no cursor or no rows; the selection takes no arguments,
     * so any values must be written into the string itself.
     */
    public static String getImagePath(Context context, Uri uri, String selection) {
        String path = null;
        //通过Uri和selection来获取真实的图片路径
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor
                        .getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

}
