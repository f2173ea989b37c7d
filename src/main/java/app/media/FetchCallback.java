package app.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * What fetches an image's bytes over the network for the pipeline (ImageDownloader); Listener is
 * handed the response body.
 */
public interface FetchCallback {
    interface Listener {
        void onStream(InputStream stream) throws IOException;
    }
}
