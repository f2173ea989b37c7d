package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the request's uri, following up to five redirects that change the scheme, and hands
 * the response body to the listener; a failed download fails the request's consumer.
 */
public final class FetchRunnable implements Runnable {
    public final ImageDownloader downloader;
    public final PendingRequest request;
    public final FetchCallback.Listener listener;

    public FetchRunnable(ImageDownloader downloader, PendingRequest request, FetchCallback.Listener listener) {
        this.downloader = downloader;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = ImageDownloader.openConnection2(request.scheduler.getParent().uri, 5);
            is = connection.getInputStream();
            listener.onStream(is);
        } catch (IOException e) {
            request.emitter.onFailure(e);
        } finally {
            IoUtils.closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
