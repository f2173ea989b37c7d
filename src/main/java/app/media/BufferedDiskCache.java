package app.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The encoded images on disk. An image being written is held in the staging area and served from
 * there; reads and writes run on their own executors.
 */
public final class BufferedDiskCache {
    public final FileCache fileCache;
    public final BufferFactory bufferFactory;
    public final PooledStreams pooledStreams;
    public final Executor readExecutor;
    public final Executor writeExecutor;
    public final HexUtil statsTracker;
    public final ResourceReferenceCache stagingArea = new ResourceReferenceCache();

    public BufferedDiskCache(FileCache fileCache, BufferFactory bufferFactory, PooledStreams pooledStreams,
                             Executor readExecutor, Executor writeExecutor, HexUtil statsTracker) {
        this.fileCache = fileCache;
        this.bufferFactory = bufferFactory;
        this.pooledStreams = pooledStreams;
        this.readExecutor = readExecutor;
        this.writeExecutor = writeExecutor;
        this.statsTracker = statsTracker;
    }

    /**
     * The key's image: a staged copy at once, else read from disk on the read executor (null when
     * not cached). A set flag cancels a read not yet started.
     */
    public final FutureTask2<EncodedImage> get(StringCacheKey key, AtomicBoolean isCancelled) {
        EncodedImage staged = stagingArea.get(key);
        if (staged != null) {
            return FutureTask2.forResult(staged);
        }
        return FutureTask2.call(new ImageLoadCallable(this, isCancelled, key), readExecutor);
    }

    /**
     * Stages the image and writes it to disk on the write executor; it leaves the staging area
     * once written.
     */
    public final void put(final CacheKey2 key, EncodedImage image) {
        stagingArea.put(key, image);
        final EncodedImage copy = EncodedImage.cloneOrNull(image);
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fileCache.insert(key, new FileCache.WriterCallback() {
                        @Override
                        public void write(OutputStream os) throws IOException {
                            pooledStreams.copy(copy.getInputStream(), os);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.logWarnThrowable(e, "Failed to write to disk-cache for key %s", key.toKeyString());
                } finally {
                    stagingArea.remove(key, copy);
                    EncodedImage.closeSafely(copy);
                }
            }
        });
    }

    /**
     * The key's bytes read from disk into a pooled buffer; null when not cached.
     */
    public static ClosableByteBuffer readFromDiskCache(BufferedDiskCache cache, StringCacheKey key) throws IOException {
        File file = cache.fileCache.getResource(key);
        if (file == null) {
            return null;
        }
        InputStream is = new FileInputStream(file);
        PooledChunkOutputStream out = file.length() > 0 ? cache.bufferFactory.newOutputStream((int) file.length()) : cache.bufferFactory.newOutputStream();
        try {
            cache.pooledStreams.copy(is, out);
            return out.toChunkRef();
        } finally {
            is.close();
            out.close();
        }
    }
}
