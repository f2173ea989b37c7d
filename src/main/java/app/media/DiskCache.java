package app.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

/**
 * The image disk cache over a DirectoryStorage: entries are written to a temp file and renamed in,
 * and after each insert the oldest entries (by the eviction comparator) go until the cache fits its
 * size limit again.
 */
public final class DiskCache implements FileCache {
    public final Object lock = new Object();
    public final DirectoryStorage storage;
    public final Set<String> resourceIndex = new HashSet<>();
    public final Logger errorLogger = Logger.getLogger("DiskCache");
    private final Comparator<File> evictionComparator;
    private final long maxSize;
    private final ExecutorService executor;

    public DiskCache(DirectoryStorage storage, Comparator<File> evictionComparator, Params params, Object eventListener,
                     DeviceModel clock, ExecutorService executor) {
        this.storage = storage;
        this.evictionComparator = evictionComparator;
        this.maxSize = params.defaultMaxSize;
        this.executor = executor;
    }

    @Override
    public File getResource(CacheKey2 key) {
        synchronized (lock) {
            for (String id : AppInitializer.getResourceIds(key)) {
                File file = storage.getFile(id);
                if (file.exists()) {
                    resourceIndex.add(id);
                    file.setLastModified(System.currentTimeMillis());
                    return file;
                }
            }
            return null;
        }
    }

    @Override
    public void insert(CacheKey2 key, WriterCallback writer) throws IOException {
        String id = AppInitializer.getResourceIds(key).get(0);
        File file = storage.getFile(id);
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream os = new FileOutputStream(temp)) {
            writer.write(os);
        } catch (Throwable t) {
            temp.delete();
            throw t;
        }
        synchronized (lock) {
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("could not commit " + file);
            }
            resourceIndex.add(id);
        }
        executor.execute(this::evict);
    }

    private void evict() {
        synchronized (lock) {
            File[] files = storage.getDirectory().listFiles((dir, name) -> name.endsWith(".cnt"));
            if (files == null) return;
            long size = 0;
            for (File f : files) size += f.length();
            Arrays.sort(files, evictionComparator);
            for (int i = 0; i < files.length && size > maxSize; i++) {
                String name = files[i].getName();
                try {
                    size -= storage.remove(name.substring(0, name.length() - 4));
                    resourceIndex.remove(name.substring(0, name.length() - 4));
                } catch (IOException e) {
                    errorLogger.warning(e.getMessage());
                }
            }
        }
    }

    /** The size limits: when disk space is very low, when low, and otherwise. */
    public static final class Params {
        public final long defaultMaxSize;

        public Params(long veryLowDiskSpaceMaxSize, long lowDiskSpaceMaxSize, long defaultMaxSize) {
            this.defaultMaxSize = defaultMaxSize;
        }
    }
}
