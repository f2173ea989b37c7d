/*
 * Memoizes computeName per flags.level in a three-slot array held through a SoftReference, so the
 * garbage collector may drop cached labels. The first call only creates the holder and computes
 * the label; later calls look up the slot first. Levels outside 0..2 throw
 * ArrayIndexOutOfBoundsException. If creating the holder fails, the static flag turns caching off
 * for every instance.
 */
package app.media;

import java.lang.ref.SoftReference;

public abstract class LabelCache implements LabelSource {
    public String cachedName;
    public String fallbackName;
    public CacheHolder holder;
    public Class type;
    public int slot;
    public static boolean cacheEnabled = true;

    public abstract String computeName(FeatureFlags flags);

    public final String resolveName(FeatureFlags flags) {
        String result = null;

        if (cacheEnabled) {
            if (holder == null) {
                try {
                    LabelCache.CacheHolder created = new LabelCache.CacheHolder();
                    created.ref = new SoftReference(new String[3]);
                    holder = created;
                } catch (Throwable e) {
                    cacheEnabled = false;
                }
            } else {
                int index = flags.level;
                String[] cacheArray = (String[])holder.ref.get();
                if (cacheArray != null) {
                    result = cacheArray[index];
                }
            }
        }

        if (result == null) {
            result = computeName(flags);
        }

        if (cacheEnabled) {
            CacheHolder ch = holder;
            int index = flags.level;
            // A cleared reference gets a fresh array, so the result is still stored after the
            // collector frees the old one.
            String[] cacheArray = (String[])ch.ref.get();
            if (cacheArray == null) {
                cacheArray = new String[3];
                ch.ref = new SoftReference(cacheArray);
            }

            cacheArray[index] = result;
        }

        return result;
    }

    @Override
    public final String toString() {
        return resolveName(FeatureFlags.DEFAULT);
    }

    public static final class CacheHolder {
        public SoftReference ref;
    }
}
