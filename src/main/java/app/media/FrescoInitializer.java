/*
 * Sets up the image pipeline and drawee-view support in one static call. It builds a
 * PipelineConfig from the application context and installs a new ComponentFactory as the shared
 * instance. It then assembles the pipeline bottom-up, storing each stage on the factory: pool and
 * decoder, request context, source factory, then ImagePipelineFacade. The facade and a
 * RenderConfig go into a GifLibraryLoader, which is handed to SimpleDraweeView.initialize last. A
 * repeated call still rebuilds everything and replaces the shared factory.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.Set;

public final class FrescoInitializer
{
    /**
     * Volatile, so a call on any thread sees an earlier initialization. It is set on the first
     * call and never cleared here.
     */
    public static volatile boolean initialized;

    /**
     * Initializes Fresco with the given context.
     *
     * @param context
     *            the context
     */
    public static void initialize(Context context) {
        // A repeat call only logs a warning, and only when WARN logging is enabled. It does not
        // return, so the setup below runs again.
        if (initialized) {
            if (LogUtil.logger.isLoggable(Log.WARN)) {
                LogSettings.log(Log.WARN,
                                FrescoInitializer.class.getSimpleName(),
                                "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
            }
        }
        else {
            initialized = true;
        }
        // Everything below uses the application context rather than the caller's context.
        Context context2 = context.getApplicationContext();
        PipelineConfig.Builder builder = new PipelineConfig.Builder(context2);
        PipelineConfig imagePipeline = new PipelineConfig(builder);
        // The new factory replaces any earlier shared instance before the check below reads it
        // back.
        ComponentFactory.instance = new ComponentFactory(imagePipeline);

        ComponentFactory imagePipelineFactory = ComponentFactory.instance;
        if (imagePipelineFactory == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        GifLibraryLoader gifLibraryLoader = new GifLibraryLoader();
        // The loader gets the context now. Its states and owner fields are filled further down,
        // before it is passed on.
        gifLibraryLoader.listeners = context2;

        // Lazily build the pipeline and everything it depends on
        if (imagePipelineFactory.threadPool == null) {
            PipelineConfig pipelineConfig = imagePipelineFactory.hostConfig;
            // Each stage is built only while its cached field is null, and the result is stored
            // back. The nesting therefore runs from the deepest dependency outward: pool and
            // decoder, then MediaRequestContext, then UriSourceFactory, then the facade.
            if (imagePipelineFactory.scheduler == null) {
                MediaRequestContext producerFactory = imagePipelineFactory.deferredFactory;
                if (producerFactory == null) {
                    PoolFactory poolFactory = pipelineConfig.poolFactory;
                    // The byte-array pool is cached on the PoolFactory. It is built from the pool
                    // config's allocator, small-pool parameters and stats tracker.
                    if (poolFactory.byteArrayPool == null) {
                        MemoryPools poolConfig = poolFactory.config;
                        MemoryRegistry memoryRegistry = poolConfig.secondaryAllocator;
                        BaseError poolParams = poolConfig.smallPool;
                        StatsTracker statsTracker = poolConfig.smallAllocator;
                        poolFactory.byteArrayPool = new ByteArrayPool(memoryRegistry, poolParams, statsTracker);
                    }
                    ByteArrayPool byteArrayPool = poolFactory.byteArrayPool;
                    if (imagePipelineFactory.transporter == null) {
                        BitmapFactoryProvider animatedFactory = imagePipelineFactory.getTransporter();
                        AnimatedWebpEncoder secondaryDecoder;
                        GifEncoder primaryDecoder;
                        // With no animated-image provider, both animated decoders stay null and
                        // the Transporter gets only the platform decoder.
                        if (animatedFactory != null) {
                            Bitmap.Config bitmapConfig = pipelineConfig.bitmapConfig;
                            primaryDecoder = animatedFactory.createBitmapPool(bitmapConfig);
                            secondaryDecoder = animatedFactory.createBitmapFactory(bitmapConfig);
                        }
                        else {
                            secondaryDecoder = null;
                            primaryDecoder = null;
                        }
                        BitmapDecoder platformDecoder = imagePipelineFactory.getEncoderHolder();
                        imagePipelineFactory.transporter = new Transporter(primaryDecoder, secondaryDecoder, platformDecoder);
                    }
                    Transporter imageDecoder = imagePipelineFactory.transporter;
                    SequenceCalculator progressiveConfig = pipelineConfig.requestBuilder;
                    PipelineExecutors executorSupplier = pipelineConfig.executorSupplier;
                    BufferFactory bufferFactory = poolFactory.getBufferFactory();
                    MemoryCache<CacheKey2, CloseableImage> bitmapCache = imagePipelineFactory.getResourceLoader();
                    MemoryCache<CacheKey2, ClosableByteBuffer> encodedCache = imagePipelineFactory.getFileLoader();
                    BufferedDiskCache mainDiskCache = imagePipelineFactory.getDataLoader();
                    BufferedDiskCache smallDiskCache = imagePipelineFactory.getThumbnailLoader();
                    // The cache-key maker is created on first need and kept on the factory for
                    // reuse.
                    if (imagePipelineFactory.cacheKeyMaker == null) {
                        imagePipelineFactory.cacheKeyMaker = new StatsTracker();
                    }
                    StatsTracker cacheKeyMaker = imagePipelineFactory.cacheKeyMaker;
                    Args args = pipelineConfig.sharedBitmapPool;
                    BitmapCreator bitmapCreator = imagePipelineFactory.getPipeline();
                    boolean featureEnabled = pipelineConfig.enableDownsampling;
                    Context appContext = pipelineConfig.appContext;
                    // The request context gathers the pool, decoder, executors, both memory
                    // caches, both disk caches and the cache-key maker. It also receives the
                    // config's enableDownsampling flag.
                    imagePipelineFactory.deferredFactory = new MediaRequestContext(appContext, byteArrayPool, imageDecoder,
                                    progressiveConfig, featureEnabled, executorSupplier, bufferFactory, bitmapCache,
                                    encodedCache, mainDiskCache, smallDiskCache, cacheKeyMaker, args, bitmapCreator);
                }
                MediaRequestContext currentProducerFactory = imagePipelineFactory.deferredFactory;
                ImageDownloader fetchSource = pipelineConfig.platformDecoder;
                boolean featureEnabled = pipelineConfig.enableDownsampling;
                HandoffQueue handoffQueue = imagePipelineFactory.executorConfig;
                // The source factory takes the same enableDownsampling flag, the config's
                // platformDecoder and the factory's executorConfig queue.
                imagePipelineFactory.scheduler = new UriSourceFactory(currentProducerFactory, fetchSource,
                                featureEnabled, handoffQueue);
            }
            UriSourceFactory producerSequence = imagePipelineFactory.scheduler;
            // The listeners are wrapped in an unmodifiable view, so the facade cannot change the
            // config's set through it.
            Set listeners = Collections.unmodifiableSet(pipelineConfig.requestListeners);
            TrueSupplier options = pipelineConfig.trueSupplier;
            MemoryCache<CacheKey2, CloseableImage> bitmapCache = imagePipelineFactory.getResourceLoader();
            imagePipelineFactory.getFileLoader();
            imagePipelineFactory.getDataLoader();
            imagePipelineFactory.getThumbnailLoader();
            Args args = pipelineConfig.sharedBitmapPool;
            // The supplier given to the facade always answers Boolean.FALSE.
            ValueSupplier intValue = () -> Boolean.FALSE;
            imagePipelineFactory.threadPool = new ImagePipelineFacade(producerSequence, listeners, options,
                            bitmapCache, args, intValue);
        }
        ImagePipelineFacade imagePipelineFacade = imagePipelineFactory.threadPool;
        gifLibraryLoader.states = imagePipelineFacade;

        RenderConfig renderConfig = new RenderConfig();
        gifLibraryLoader.owner = renderConfig;
        Resources resources = context2.getResources();
        ReleaseManager releaseManager;
        // ReleaseManager is a lazily created singleton guarded by its class lock. SchedulerFactory
        // below is created the same way but without a lock, around a main-thread Handler.
        synchronized (ReleaseManager.class) {
            if (ReleaseManager.instance == null) {
                ReleaseManager.instance = new ReleaseManager();
            }
            releaseManager = ReleaseManager.instance;
        }
        BitmapFactoryProvider animatedFactory = imagePipelineFactory.getTransporter();
        // drawableProvider is null when there is no animated-image provider.
        DrawableProvider drawableProvider = animatedFactory == null ? null : animatedFactory.getMemoryCache();
        if (SchedulerFactory.instance == null) {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            SchedulerFactory.instance = new SchedulerFactory(handler);
        }
        SchedulerFactory schedulerFactory = SchedulerFactory.instance;
        MemoryCache<CacheKey2, CloseableImage> cache = imagePipelineFacade.cache;
        // RenderConfig takes the resources, release manager, drawable provider, main-thread
        // scheduler and the facade's bitmap cache; enabled is left null.
        renderConfig.resources = resources;
        renderConfig.pipeline = releaseManager;
        renderConfig.decoder = drawableProvider;
        renderConfig.executor = schedulerFactory;
        renderConfig.cache = cache;
        renderConfig.enabled = null;
        // This call comes last, so the loader already holds the facade and the filled
        // RenderConfig.
        SimpleDraweeView.initialize(gifLibraryLoader);
    }
}
