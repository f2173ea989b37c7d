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

/**
 * Builds the image pipeline, its decoders, caches and producers, then hands the result to the
 * drawee views, all in one static call.
 */
public final class FrescoInitializer
{
    /**
     * Set on the first call and never reset; later calls only use it to decide whether to log a
     * warning.
     */
    public static volatile boolean initialized;

    /**
     * Initializes Fresco with the given context.
     *
     * @param context
     *            the context
     */
    public static void initialize(Context context) {
        // A repeated call is not rejected: after the warning it still builds a new
        // ComponentFactory and replaces the previous instance.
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
        // The application context is used everywhere below so the pipeline does not hold on to a
        // shorter-lived context passed in by the caller.
        Context context2 = context.getApplicationContext();
        ImagePipeline.Builder builder = new ImagePipeline.Builder(context2);
        ImagePipeline imagePipeline = new ImagePipeline(builder);
        ComponentFactory.instance = new ComponentFactory(imagePipeline);

        ComponentFactory imagePipelineFactory = ComponentFactory.instance;
        if (imagePipelineFactory == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        GifLibraryLoader gifLibraryLoader = new GifLibraryLoader();
        gifLibraryLoader.context = context2;

        // Lazily build the pipeline and everything it depends on
        if (imagePipelineFactory.pipelineFacade == null) {
            ImagePipeline pipelineConfig = imagePipelineFactory.config;
            if (imagePipelineFactory.producerSequence == null) {
                ProducerFactory producerFactory = imagePipelineFactory.producerFactory;
                if (producerFactory == null) {
                    PoolFactory poolFactory = pipelineConfig.poolFactory;
                    // The byte array pool is created once per pool factory and reused by every
                    // later caller.
                    if (poolFactory.byteArrayPool == null) {
                        PoolConfig poolConfig = poolFactory.config;
                        MemoryRegistry memoryRegistry = poolConfig.memoryRegistry;
                        ErrorInfo poolParams = poolConfig.poolParams;
                        StatsTracker statsTracker = poolConfig.statsTracker;
                        poolFactory.byteArrayPool = new ByteArrayPool(memoryRegistry, poolParams, statsTracker);
                    }
                    ByteArrayPool byteArrayPool = poolFactory.byteArrayPool;
                    if (imagePipelineFactory.imageDecoder == null) {
                        Drawable animatedFactory = imagePipelineFactory.getTransporter();
                        SecondaryAnimatedDecoder secondaryDecoder;
                        PrimaryAnimatedDecoder primaryDecoder;
                        // Without an animated factory both animated decoders stay null, so the
                        // composite decoder gets only the platform decoder.
                        if (animatedFactory != null) {
                            Bitmap.Config bitmapConfig = pipelineConfig.bitmapConfig;
                            primaryDecoder = animatedFactory.createPrimaryDecoder(bitmapConfig);
                            secondaryDecoder = animatedFactory.createSecondaryDecoder(bitmapConfig);
                        }
                        else {
                            secondaryDecoder = null;
                            primaryDecoder = null;
                        }
                        PlatformDecoder platformDecoder = imagePipelineFactory.getPlatformDecoder();
                        imagePipelineFactory.imageDecoder = new CompositeDecoder(primaryDecoder, secondaryDecoder, platformDecoder);
                    }
                    CompositeDecoder imageDecoder = imagePipelineFactory.imageDecoder;
                    ProgressiveConfig progressiveConfig = pipelineConfig.progressiveConfig;
                    ExecutorSupplier executorSupplier = pipelineConfig.executorSupplier;
                    BufferFactory bufferFactory = poolFactory.getBufferFactory();
                    KeyedCache<ImageCacheKey, CloseableImage> bitmapCache = imagePipelineFactory.getBitmapCache();
                    KeyedCache<ImageCacheKey, EncodedBuffer> encodedCache = imagePipelineFactory.getEncodedCache();
                    DiskCacheStore mainDiskCache = imagePipelineFactory.getMainDiskCache();
                    DiskCacheStore smallDiskCache = imagePipelineFactory.getSmallDiskCache();
                    if (imagePipelineFactory.cacheKeyMaker == null) {
                        imagePipelineFactory.cacheKeyMaker = new CacheKeyMaker();
                    }
                    CacheKeyMaker cacheKeyMaker = imagePipelineFactory.cacheKeyMaker;
                    Args args = pipelineConfig.args;
                    BitmapCreator bitmapCreator = imagePipelineFactory.getBitmapCreator();
                    boolean featureEnabled = pipelineConfig.featureEnabled;
                    Context appContext = pipelineConfig.context;
                    // The producer factory needs the pool, decoder, caches and key maker first,
                    // which is why those are resolved above in this order.
                    imagePipelineFactory.producerFactory = new ProducerFactory(appContext, byteArrayPool, imageDecoder,
                                    progressiveConfig, featureEnabled, executorSupplier, bufferFactory, bitmapCache,
                                    encodedCache, mainDiskCache, smallDiskCache, cacheKeyMaker, args, bitmapCreator);
                }
                ProducerFactory currentProducerFactory = imagePipelineFactory.producerFactory;
                FetchSource fetchSource = pipelineConfig.fetchSource;
                boolean featureEnabled = pipelineConfig.featureEnabled;
                HandoffQueue handoffQueue = imagePipelineFactory.handoffQueue;
                imagePipelineFactory.producerSequence = new ProducerSequence(currentProducerFactory, fetchSource,
                                featureEnabled, handoffQueue);
            }
            ProducerSequence producerSequence = imagePipelineFactory.producerSequence;
            // A read-only view of the config's set: the facade cannot add or remove listeners, but
            // later changes to the config's set still show through.
            Set listeners = Collections.unmodifiableSet(pipelineConfig.listeners);
            ImagePipeline.Options options = pipelineConfig.options;
            KeyedCache<ImageCacheKey, CloseableImage> bitmapCache = imagePipelineFactory.getBitmapCache();
            imagePipelineFactory.getEncodedCache();
            imagePipelineFactory.getMainDiskCache();
            imagePipelineFactory.getSmallDiskCache();
            Args args = pipelineConfig.args;
            IntValue intValue = new IntValue(18);
            imagePipelineFactory.pipelineFacade = new ImagePipelineFacade(producerSequence, listeners, options,
                            bitmapCache, args, intValue);
        }
        ImagePipelineFacade imagePipelineFacade = imagePipelineFactory.pipelineFacade;
        // The loader gets the finished facade, so the lazy build above must complete before this
        // line.
        gifLibraryLoader.state = imagePipelineFacade;

        RenderConfig renderConfig = new RenderConfig();
        // The same RenderConfig object is assigned before its fields are filled, so the
        // assignments further down are visible through the loader.
        gifLibraryLoader.header = renderConfig;
        Resources resources = context2.getResources();
        ReleaseManager releaseManager;
        // Locking on the class means concurrent initializers share a single ReleaseManager.
        synchronized (ReleaseManager.class) {
            if (ReleaseManager.instance == null) {
                ReleaseManager.instance = new ReleaseManager();
            }
            releaseManager = ReleaseManager.instance;
        }
        Drawable animatedFactory = imagePipelineFactory.getTransporter();
        DrawableProvider drawableProvider = animatedFactory == null ? null : animatedFactory.getDrawableProvider();
        // The scheduler's handler is bound to the main looper, so anything it schedules runs on
        // the UI thread.
        if (SchedulerFactory.instance == null) {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            SchedulerFactory.instance = new SchedulerFactory(handler);
        }
        SchedulerFactory schedulerFactory = SchedulerFactory.instance;
        KeyedCache<ImageCacheKey, CloseableImage> cache = imagePipelineFacade.bitmapCache;
        renderConfig.resources = resources;
        renderConfig.pipeline = releaseManager;
        renderConfig.decoder = drawableProvider;
        renderConfig.executor = schedulerFactory;
        renderConfig.cache = cache;
        renderConfig.enabled = null;
        // Runs last, once the loader holds both the facade and a fully populated render config.
        SimpleDraweeView.initialize(gifLibraryLoader);
    }
}
