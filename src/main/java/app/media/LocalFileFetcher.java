/*
 * Serves local files by opening the request's source file as a FileInputStream and passing it,
 * together with the file length cast to int, to the base class createResult.
 */
package app.media;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class LocalFileFetcher extends BaseFetchProducer {

    @Override
    public final String getProducerName() {
        return "LocalFileFetchProducer";
    }

    public LocalFileFetcher(Executor executor, BufferFactory animationState) {
        super(executor, animationState);
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        // The stream opens before the length is read, so a missing file throws
        // FileNotFoundException at this point.
        FileInputStream fileInputStream = new FileInputStream(request.getSourceFile().toString());
        int length = (int) request.getSourceFile().length();
        return createResult(length, fileInputStream);
    }
}
