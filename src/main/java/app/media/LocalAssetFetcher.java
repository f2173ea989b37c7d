package app.media;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Fetches an image from the app's assets: the uri's path, without its leading slash, names the
 * asset.
 */
public final class LocalAssetFetcher extends BaseFetchProducer {
    public final AssetManager assets;

    public LocalAssetFetcher(Executor executor, BufferFactory bufferFactory, AssetManager assets) {
        super(executor, bufferFactory);
        this.assets = assets;
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        String name = request.uri.getPath().substring(1);
        int length;
        // The length is known only for an uncompressed asset; otherwise the buffer grows as read.
        try (AssetFileDescriptor fd = assets.openFd(name)) {
            length = (int) fd.getLength();
        } catch (IOException e) {
            length = -1;
        }
        return createResult(length, assets.open(name, AssetManager.ACCESS_STREAMING));
    }

    @Override
    public final String getProducerName() {
        return "LocalAssetFetchProducer";
    }
}
