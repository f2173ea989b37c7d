package app.media;

import android.content.ContentResolver;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Fetches an image behind a content uri (a picture or video frame another app shares) through the
 * content resolver.
 */
public final class LocalVideoFetcher extends BaseFetchProducer {
    public final ContentResolver contentResolver;

    public LocalVideoFetcher(Executor executor, BufferFactory bufferFactory, ContentResolver contentResolver) {
        super(executor, bufferFactory);
        this.contentResolver = contentResolver;
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        return createResult(-1, contentResolver.openInputStream(request.uri));
    }

    @Override
    public final String getProducerName() {
        return "LocalContentUriFetchProducer";
    }
}
