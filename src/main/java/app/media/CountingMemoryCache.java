package app.media;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The pipeline's memory cache (Fresco's CountingMemoryCache): get hands out a client reference to a
 * cached value; an entry no client holds is exclusive and is evicted, least recently used first,
 * when the cache holds more bytes or entries than its limits. Sizes are the values' own (bitmap
 * byte count, buffer size); the limits come from the app's memory class (bitmap cache) or the VM's
 * heap (encoded cache), as Fresco's default params suppliers give them.
 */
public final class CountingMemoryCache<K, V> implements MemoryCache<K, V> {
    public final LinkedHashMap<K, Entry<K, V>> entries = new LinkedHashMap<>(16, 0.75f, true);
    public final int maxCacheSize;
    public final int maxCacheEntries;
    public int sizeInBytes;

    public CountingMemoryCache(Object valueDescriptor, Object paramsSupplier, BitmapCreator bitmapCreator) {
        if (paramsSupplier instanceof MemoryInfoProvider) {
            int maxMemory = (int) Math.min(((MemoryInfoProvider) paramsSupplier).activityManager.getMemoryClass() * 1048576L, Integer.MAX_VALUE);
            maxCacheSize = maxMemory < 33554432 ? 4194304 : maxMemory < 67108864 ? 6291456 : maxMemory / 4;
            maxCacheEntries = 256;
        } else {
            int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
            maxCacheSize = maxMemory < 16777216 ? 1048576 : maxMemory < 33554432 ? 2097152 : 4194304;
            maxCacheEntries = Integer.MAX_VALUE;
        }
    }

    @Override
    public synchronized ResourceReference<V> get(K key) {
        Entry<K, V> entry = entries.get(key);
        return entry == null ? null : newClientReference(entry);
    }

    @Override
    public ResourceReference<V> cache(K key, ResourceReference<V> valueRef) {
        ResourceReference<V> clientRef;
        synchronized (this) {
            Entry<K, V> old = entries.remove(key);
            if (old != null) {
                orphan(old);
            }
            Entry<K, V> entry = new Entry<>(key, valueRef.clone(), sizeOf(valueRef.get()));
            entries.put(key, entry);
            sizeInBytes += entry.size;
            clientRef = newClientReference(entry);
        }
        trim();
        return clientRef;
    }

    private static int sizeOf(Object value) {
        if (value instanceof CloseableImage) {
            return ((CloseableImage) value).getByteCount();
        }
        return value instanceof ClosableByteBuffer ? ((ClosableByteBuffer) value).size() : 0;
    }

    private ResourceReference<V> newClientReference(final Entry<K, V> entry) {
        entry.clientCount++;
        return ResourceReference.wrapWithReleaser(entry.valueRef.get(), new ValueList<V>() {
            @Override
            public void release(V value) {
                boolean close;
                synchronized (CountingMemoryCache.this) {
                    entry.clientCount--;
                    close = entry.isOrphan && entry.clientCount == 0;
                }
                if (close) {
                    entry.valueRef.close();
                }
                trim();
            }
        });
    }

    // The entry leaves the cache; its value is closed once its last client lets go.
    private void orphan(Entry<K, V> entry) {
        entry.isOrphan = true;
        sizeInBytes -= entry.size;
        if (entry.clientCount == 0) {
            entry.valueRef.close();
        }
    }

    /** Evicts exclusive entries, least recently used first, until the cache is within its limits. */
    public synchronized void trim() {
        Iterator<Entry<K, V>> it = entries.values().iterator();
        while ((sizeInBytes > maxCacheSize || entries.size() > maxCacheEntries) && it.hasNext()) {
            Entry<K, V> entry = it.next();
            if (entry.clientCount == 0) {
                it.remove();
                orphan(entry);
            }
        }
    }

    public static final class Entry<K, V> {
        public final K key;
        public final ResourceReference<V> valueRef;
        public final int size;
        public int clientCount;
        public boolean isOrphan;

        Entry(K key, ResourceReference<V> valueRef, int size) {
            this.key = key;
            this.valueRef = valueRef;
            this.size = size;
        }
    }
}
