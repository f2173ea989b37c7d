/*
 * Opens image connections and owns a three-thread pool for fetch work. openConnection2 returns the
 * connection only for a 2xx status. For a redirect status it follows the Location target by
 * recursing, but only when the scheme changes, with n bounding the remaining hops. Every other
 * outcome disconnects and fails with an IOException.
 */
package app.media;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDownloader implements FetchCallback {
    public final ExecutorService executor;

    public ImageDownloader() {
        super();
        this.executor = Executors.newFixedThreadPool(3);
    }

    public static HttpURLConnection openConnection2(Uri uri, int n) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)(new URL(uri.toString())).openConnection();
        // getResponseCode sends the request, and its status decides whether to return, follow a
        // redirect or fail.
        int statusCode = connection.getResponseCode();
        if (statusCode >= 200 && statusCode < 300) {
            return connection;
        }
        switch (statusCode) {
            case 300:
            case 301:
            case 302:
            case 303:
            case 307:
            case 308:
                String location = connection.getHeaderField("Location");
                // The redirect response is released before any follow-up request, so each hop
                // holds only one open connection.
                connection.disconnect();
                Uri locationUri;
                if (location == null) {
                    locationUri = null;
                } else {
                    locationUri = Uri.parse(location);
                }

                String originalScheme = uri.getScheme();
                // Same-scheme redirects are followed by HttpURLConnection itself; only scheme changes arrive here
                if (n > 0 && locationUri != null && !locationUri.getScheme().equals(originalScheme)) {
                    // With n of 2, an http to https hop and one more scheme change are allowed; a
                    // third redirect then fails with n at 0.
                    return openConnection2(locationUri, n - 1);
                } else {
                    // At n of 0 the message reports too many redirects; otherwise it reports the
                    // status with a missing or same-scheme target.
                    throw new IOException(n == 0 ? "URL " + uri.toString() + " follows too many redirects" : String.format(Locale.getDefault(), "URL %s returned %d without a valid redirect", uri.toString(), statusCode));
                }
            default:
                connection.disconnect();
                throw new IOException(String.format("Image URL %s returned HTTP code %d", uri.toString(), statusCode));
        }
    }
}
