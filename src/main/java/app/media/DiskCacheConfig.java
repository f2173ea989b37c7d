package app.media;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * Where the image disk cache keeps its files and in which order it evicts them: the base directory
 * comes from the builder's provider (the app's cache directory by default), least recently used first.
 */
public final class DiskCacheConfig {
    public final ValueSupplier2<File> baseDirectory;
    public final DeviceModel clock = DeviceModel.INSTANCE;
    public final Comparator<File> evictionComparator = (a, b) -> Long.compare(a.lastModified(), b.lastModified());
    public final Object eventListener = null;

    public DiskCacheConfig(Builder builder) {
        this.baseDirectory = builder.baseDirProvider;
    }

    public static final class Builder {
        public final Context context;
        public CacheDirProvider baseDirProvider;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
