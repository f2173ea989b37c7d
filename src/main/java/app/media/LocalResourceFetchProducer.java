package app.media;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Local resource fetch producer.
 */

public final class LocalResourceFetchProducer extends BaseFetchProducer {
    /**
     * Resources
     */
    public final Resources resources;

    /**
     * @param executor      the executor to run producer
     * @param animationState passed on to the base producer
     * @param resources     to load the resource from.
     */
    public LocalResourceFetchProducer(
            Executor executor,
            BufferFactory animationState,
            Resources resources) {
        super(executor, animationState);
        this.resources = resources;
    }

    @Override
    public final EncodedImage fetch(FetchRequest imageRequest)
            throws IOException {
        int len;
        // The URI path holds the resource id after a leading slash; for example "/123" gives id
        // 123. A non-numeric path throws NumberFormatException.
        InputStream is = resources
                .openRawResource(Integer.parseInt(imageRequest.uri.getPath().substring(1)));
        AssetFileDescriptor fd = null;
        // The descriptor is opened only to read the length; it is closed in finally, while the
        // stream stays open for the result.
        try {
            fd = resources.openRawResourceFd(
                    Integer.parseInt(imageRequest.uri.getPath().substring(1)));
            // The cast to int truncates lengths above Integer.MAX_VALUE.
            len = (int) fd.getLength();
        } catch (Resources.NotFoundException nfe) {
            // The length is unknown
            len = -1;
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ioe) {
                    // Do nothing
                }
            }
        }

        return createResult(len, is);
    }

    @Override
    public final String getProducerName() {
        return "LocalResourceFetchProducer";
    }
}
