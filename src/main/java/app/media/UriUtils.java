/*
 * Small Uri checks: a scheme getter that tolerates null, an image MediaStore prefix test and an
 * HTTP scheme test.
 */
package app.media;

import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

public final class UriUtils {

  public final static String DISPLAY_PHOTO_PATH =
      Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo").getPath();

  public static String getScheme(final Uri uri) {
    return (uri == null) ? null : uri.getScheme();
  }

  public static boolean isMediaUri(Uri uri) {
    // A null uri throws here; only the external and internal image content URIs match, by string
    // prefix.
    String s = uri.toString();
    return s.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
        || s.startsWith(MediaStore.Images.Media.INTERNAL_CONTENT_URI.toString());
  }

  public static boolean isHttpUri(Uri uri) {
    final String scheme = getScheme(uri);
    // Null-safe through getScheme; the match is exact, so an uppercase scheme such as "HTTP" gives
    // false.
    return "https".equals(scheme) || "http".equals(scheme);
  }
}
