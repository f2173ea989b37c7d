package app.media;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class QualifiedResourceFetchProducer extends BaseFetchProducer {
    public final ContentResolver contentResolver;

    public QualifiedResourceFetchProducer(Executor executors, AnimationState producerContext, ContentResolver contentResolver) {
        super(executors, producerContext);
        this.contentResolver = contentResolver;
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        Uri uri = request.uri;
        // If the resolver cannot open the URI, an IOException reaches the caller.
        InputStream is = this.contentResolver.openInputStream(uri);
        return createResult(-1, is);
    }

    @Override
    public final String getProducerName() {
        return "QualifiedResourceFetchProducer";
    }
}
