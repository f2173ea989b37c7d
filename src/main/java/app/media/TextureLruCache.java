/*
 * LRU cache of texture entries. When an entry is evicted for size, its GL texture is deleted and
 * the entry is marked recycled, so BitmapLoader.load decodes it again.
 */
package app.media;

import android.opengl.GLES20;
import android.util.LruCache;

public final class TextureLruCache extends LruCache {
    public TextureLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        TextureEntry entry = (TextureEntry) oldValue;
        // Explicit removes, as load does on a cache hit, are not evictions, so the texture is kept
        // for reuse.
        if (entry != null && evicted) {
            GLES20.glDeleteTextures(1, entry.textureIds, 0);
            entry.recycled = true;
        }
    }
}
