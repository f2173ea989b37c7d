/*
 * Builds the image-pipeline settings from a Builder's context. The settings include producer
 * settings, memory info, ARGB_8888 bitmaps, shared bitmap-pool and tracker singletons, disk-cache
 * configs, memory pools and four executor pools. The context is read from the builder several
 * times, so the builder must carry a non-null context.
 */
package app.media;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.concurrent.Executors;

public final class PipelineConfig {
    public static final int NO_FLAGS = 0;
    public final ProducerSettings producerSettings;
    public final MemoryInfoProvider memoryInfoProvider;
    public final EncodedCacheParamsSupplier encodedCacheParams = new EncodedCacheParamsSupplier();
    public final Bitmap.Config bitmapConfig;
    public final Args sharedBitmapPool;
    public final Context appContext;
    public final DiskCacheFactory fileCacheFactory;
    public final StateChecks stateChecks;
    public final HexUtil sharedTracker;
    public final TrueSupplier trueSupplier;
    public final DiskCacheConfig diskCacheConfig;
    public final MemoryRegistry memoryRegistry;
    public final ImageDownloader platformDecoder;
    public final PoolFactory poolFactory;
    public final SequenceCalculator requestBuilder;
    /**
     * Starts empty; no listeners are added during construction.
     */
    public final HashSet requestListeners;
    public final boolean enableDownsampling;
    public final DiskCacheConfig thumbnailDiskCacheConfig;
    public final PipelineExecutors executorSupplier;

    public PipelineConfig(Builder builder) {
        ProducerSettings.Builder producerConfigBuilder = builder.producerConfigBuilder;
        Builder parentBuilder = producerConfigBuilder.parent;
        this.producerSettings = new ProducerSettings(producerConfigBuilder);
        // "activity" is the system service name for ActivityManager.
        ActivityManager activityManager = (ActivityManager) builder.context.getSystemService("activity");
        this.memoryInfoProvider = new MemoryInfoProvider(activityManager);
        this.bitmapConfig = Bitmap.Config.ARGB_8888;
        Args poolBackend;
        // The lock on the class lets concurrent constructions create at most one shared Args and
        // reuse it.
        synchronized (Args.class) {
            if (Args.instance == null) {
                Args.instance = new Args();
            }
            poolBackend = Args.instance;
        }
        this.sharedBitmapPool = poolBackend;
        Context context = builder.context;
        // getClass() throws NullPointerException on a null context before it is stored.
        context.getClass();
        this.appContext = context;
        StateChecks cacheChecks = new StateChecks();
        DiskCacheFactory diskCacheFactory = new DiskCacheFactory();
        diskCacheFactory.config = cacheChecks;
        this.fileCacheFactory = diskCacheFactory;
        this.stateChecks = new StateChecks();
        HexUtil tracker;
        // Same lazy, class-locked singleton pattern as the bitmap pool, with a tracker built from
        // 0.
        synchronized (HexUtil.class) {
            if (HexUtil.sharedInstance == null) {
                HexUtil.sharedInstance = new HexUtil(0);
            }
            tracker = HexUtil.sharedInstance;
        }
        this.sharedTracker = tracker;
        this.trueSupplier = new TrueSupplier();
        Context storageContext = builder.context;
        DiskCacheConfig.Builder diskCacheEntry = new DiskCacheConfig.Builder(storageContext);
        CacheDirProvider cacheDirProvider = diskCacheEntry.baseDirProvider;
        // The disk cache needs either a base directory provider or a context; with neither,
        // construction fails.
        boolean baseDirProviderIsSet = cacheDirProvider != null || storageContext != null;
        if (!baseDirProviderIsSet) {
            throw new IllegalStateException("Either a non-null context or a base directory path or supplier must be provided.");
        }
        if (cacheDirProvider == null && storageContext != null) {
            // When only the context is available, a directory provider is built from the entry
            // itself.
            diskCacheEntry.baseDirProvider = new CacheDirProvider(diskCacheEntry);
        }
        this.diskCacheConfig = new DiskCacheConfig(diskCacheEntry);
        this.memoryRegistry = new MemoryRegistry();
        this.platformDecoder = new ImageDownloader();
        MemoryPools.PoolOptions poolOptions = new MemoryPools.PoolOptions();
        MemoryPools memoryPools = new MemoryPools(poolOptions);
        this.poolFactory = new PoolFactory(memoryPools);
        this.requestBuilder = new SequenceCalculator();
        this.requestListeners = new HashSet<>();
        this.enableDownsampling = true;
        // Thumbnails share the main disk cache config object rather than getting their own.
        this.thumbnailDiskCacheConfig = this.diskCacheConfig;
        // The background and decode pools get their thread count from the secondary memory pool's
        // opCode.
        int maxNumThreads = memoryPools.secondaryPool.opCode;
        PipelineExecutors executors = new PipelineExecutors();
        PipelineThreadFactory priorityThreadFactory = new PipelineThreadFactory();
        // The lightweight pool has 2 threads and uses the default thread factory; the single pool
        // has 1 thread and uses the priority factory.
        executors.lightweightPool = Executors.newFixedThreadPool(2);
        executors.backgroundPool = Executors.newFixedThreadPool(maxNumThreads, priorityThreadFactory);
        executors.decodePool = Executors.newFixedThreadPool(maxNumThreads, priorityThreadFactory);
        executors.singlePool = Executors.newFixedThreadPool(1, priorityThreadFactory);
        this.executorSupplier = executors;
    }

    public static final class Builder {
        /**
         * The producer settings builder is given this Builder as its parent.
         */
        public final ProducerSettings.Builder producerConfigBuilder = new ProducerSettings.Builder(this);
        public final Context context;

        public Builder(Context context) {
            // Rejects a null context with NullPointerException.
            context.getClass();
            this.context = context;
        }
    }
}
