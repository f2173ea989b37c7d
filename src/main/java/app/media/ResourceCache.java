/*
 * Process-wide singleton that maps string keys, built from one or two ids, to CommandBase objects.
 */
package app.media;

import android.annotation.SuppressLint;

import java.util.HashMap;

public final class ResourceCache {
    public static volatile ResourceCache instance;
    public final HashMap<String, CommandBase> cache;

    @SuppressLint("UseSparseArrays")
    public ResourceCache() {
        this.cache = new HashMap<>();
    }


    /**
     * A negative second id is left out of the key: (5, 2) gives "5-2" and (5, -1) gives "5".
     */
    public static String keyOf(int id, int id2) {
        String str = String.valueOf(id);
        return id2 >= 0 ? str + "-" + id2 : str;
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            synchronized (ResourceCache.class) {
                if (instance == null) {
                    instance = new ResourceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public final CommandBase get(int id, int id2) {
        return this.cache.get(keyOf(id, id2));
    }

}
