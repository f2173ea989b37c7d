package app.media;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A disk cache of encoded images by key.
 */
public interface FileCache extends Marker16 {

    /**
     * Writes one entry's bytes.
     */
    interface WriterCallback {
        void write(OutputStream os) throws IOException;
    }

    /**
     * The file holding the key's bytes; null when the key is not cached.
     */
    File getResource(CacheKey2 key);

    /**
     * Stores what the writer writes under the key.
     */
    void insert(CacheKey2 key, WriterCallback writer) throws IOException;
}
