/*
 * Builds the image pipeline's parts from one PipelineConfig when they are first needed and keeps
 * them. These parts are a bitmap pool shared through the config's PoolFactory, a pooled bitmap
 * creator and a decoder over that pool, counting memory caches for decoded images and encoded
 * bytes, forwarding handlers over those caches, and buffered disk caches for main and thumbnail
 * storage. Each getter builds its object on the first call and returns the stored instance after
 * that. Getters get their dependencies from the other getters, so callers need no set call order.
 * getTransporter alone can return null, and it tries again on later calls.
 */
package app.media;

import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;

/**
 * 按需创建并缓存图片管线用到的各个组件
 * 
 */
public final class ComponentFactory {
	/**
	 * Every pool, executor, cache config and tracker that the getters use comes from this config.
	 */
	public final PipelineConfig hostConfig;
	public final HandoffQueue executorConfig;

	public Transporter transporter;
	public UriSourceFactory scheduler;

	public MediaRequestContext deferredFactory;

	/**
	 * {@link #getPipeline()} 缓存
	 */
	public PooledBitmapCreator pipelineHolder;
	/**
	 * {@link #getTransporter()} 缓存
	 */
	public BitmapFactoryProvider decoderHolder;
	/**
	 * {@link #getEncoderHolder()} 缓存
	 */
	public PooledBitmapDecoder encoderHolder;

	/**
	 * {@link #getResourceLoader()} 缓存
	 */
	public ForwardingHandler2 resourceFetcher;
	/**
	 * {@link #getFileLoader()} 缓存
	 */
	public ForwardingHandler2 fileLoader;
	/**
	 * {@link #getDataLoader()} 缓存
	 */
	public BufferedDiskCache dataLoader;
	/**
	 * {@link #getThumbnailLoader()} 缓存
	 */
	public BufferedDiskCache thumbnailLoader;

	public DefaultCallback bitmapPool;

	/**
	 * {@link #getDataLoader()} 用到的磁盘缓存
	 */
	public FileCache diskCache;
	/**
	 * {@link #getThumbnailLoader()} 用到的磁盘缓存
	 */
	public FileCache thumbnailDiskCache;

	/**
	 * {@link #getResourceCache()} 缓存
	 */
	public MemoryCache<CacheKey2, CloseableImage> resourceLoader;
	/**
	 * {@link #getFileLoader()} 用到的内存缓存
	 */
	public MemoryCache<CacheKey2, ClosableByteBuffer> fileCache;
	/** The image cache stats tracker the producers report to; tracks nothing. */
	public StatsTracker cacheKeyMaker;

	public ImagePipelineFacade threadPool;
	public static ComponentFactory instance;

	/**
	 * The cast requires the config's single-thread pool to be an ExecutorService; the queue starts
	 * empty.
	 */
	public ComponentFactory(final PipelineConfig imagePipeline) {
		this.hostConfig = imagePipeline;
		final ExecutorService executor = imagePipeline.executorSupplier.singlePool;
		final HandoffQueue callback = new HandoffQueue();
		callback.executor = executor;
		callback.queue = new ArrayDeque<>();
		this.executorConfig = callback;
	}

	@Nullable
	public final BitmapFactoryProvider getTransporter() {
		if (decoderHolder == null) {
			// The pipeline and resource cache are built before the reflective load, so they exist
			// even if the load fails.
			final BitmapCreator bitmapCreator = getPipeline();
			final PipelineExecutors executorSupplier = hostConfig.executorSupplier;
			final MemoryCache<CacheKey2, CloseableImage> memoryCache = getResourceCache();
			// 通过反射加载可选实现，只成功加载一次；失败时结果为空
			if (!UninitializedValue.extensionLoaded) {
				try {
					Class<?>[] argsType = new Class[] {
						BitmapCreator.class,
						ExecutorSupplier.class,
						MemoryCache.class
					};
					UninitializedValue.extensionFactory = (BitmapFactoryProvider) ImageFactory.class.getConstructor(argsType).newInstance(bitmapCreator, executorSupplier, memoryCache);
				} catch (Throwable t) {}
				// The loaded flag stays false while the factory is null. decoderHolder is then set
				// to null, so each later call repeats the reflective attempt.
				if (UninitializedValue.extensionFactory != null) {
					UninitializedValue.extensionLoaded = true;
				}
			}
			decoderHolder = UninitializedValue.extensionFactory;
		}
		return decoderHolder;
	}

	public final MemoryCache<CacheKey2, CloseableImage> getResourceCache() {
		if (resourceLoader == null) {
			final PipelineConfig pipeline = this.hostConfig;
			final MemoryInfoProvider memoryInfoProvider = pipeline.memoryInfoProvider;
			// The bitmap creator comes from getPipeline, so this cache shares the same pooled
			// creator as the other getters.
			final BitmapCreator bitmapCreator = getPipeline();
			final UninitializedValue uninitialized = new UninitializedValue();
			final MemoryCache<CacheKey2, CloseableImage> memoryCache = new CountingMemoryCache<>(uninitialized, memoryInfoProvider, bitmapCreator);
			resourceLoader = memoryCache;
		}
		return resourceLoader;
	}

	public final MemoryCache<CacheKey2, CloseableImage> getResourceLoader() {
		if (resourceFetcher == null) {
			// The handler wraps the decoded-image cache from getResourceCache, so callers of both
			// getters reach one underlying cache. It reports to the config's shared tracker.
			final MemoryCache<CacheKey2, CloseableImage> memoryCache = getResourceCache();
			final HexUtil memoryChunkPool = hostConfig.sharedTracker;
			final DispatchHandler idProvider = new DispatchHandler(memoryChunkPool, 2);
			resourceFetcher = new ForwardingHandler2(2, memoryCache, idProvider);
		}
		return resourceFetcher;
	}

	public final MemoryCache<CacheKey2, ClosableByteBuffer> getFileLoader() {
		if (fileLoader == null) {
			// The encoded-bytes cache is built at most once and kept in fileCache. The handler
			// built below wraps that stored instance.
			MemoryCache<CacheKey2, ClosableByteBuffer> cacheRef = fileCache;
			final PipelineConfig pipeline = this.hostConfig;
			if (cacheRef == null) {
				final EncodedCacheParamsSupplier mainCache = pipeline.encodedCacheParams;
				final BitmapCreator bitmapCreator = getPipeline();
				final DeviceProtocol deviceProtocol = new DeviceProtocol();
				final MemoryCache<CacheKey2, ClosableByteBuffer> cache = new CountingMemoryCache<>(deviceProtocol, mainCache, bitmapCreator);
				fileCache = cache;
			}
			cacheRef = fileCache;
			HexUtil chunkPool = pipeline.sharedTracker;
			DispatchHandler dispatcher = new DispatchHandler(chunkPool, 3);
			fileLoader = new ForwardingHandler2(2, cacheRef, dispatcher);
		}
		return fileLoader;
	}

	public final BitmapCreator getPipeline() {
		if (pipelineHolder == null) {
			PipelineConfig pipeline = hostConfig;
			PoolFactory imageDecoder = pipeline.poolFactory;
			// This is called for its side effect: it builds the decoder and, if needed, the shared
			// BitmapPool2. The null check below is then normally already satisfied.
			getEncoderHolder();
			if (imageDecoder.bitmapPool == null) {
				MemoryPools memoryPools = imageDecoder.config;
				BaseError poolParams = memoryPools.primaryPool;
				MemoryRegistry registry = memoryPools.secondaryAllocator;
				StatsTracker tracker = memoryPools.primaryAllocator;
				imageDecoder.bitmapPool = new BitmapPool2(registry, poolParams, tracker);
			}
			// The creator and the decoder wrap the same BitmapPool2 instance, which is stored on
			// the PoolFactory.
			pipelineHolder = new PooledBitmapCreator(imageDecoder.bitmapPool);
		}
		return pipelineHolder;
	}

	public final BufferedDiskCache getDataLoader() {
		if (dataLoader == null) {
			FileCache cache = diskCache;
			PipelineConfig pipeline = hostConfig;
			// The FileCache is created through the config's factory only once and kept in
			// diskCache.
			if (cache == null) {
				DiskCacheConfig diskCacheConfig = pipeline.diskCacheConfig;
				diskCache = pipeline.fileCacheFactory.create(diskCacheConfig);
			}
			FileCache mainDiskCache = diskCache;
			BufferFactory bufferFactory = pipeline.poolFactory.getBufferFactory();
			PooledStreams cacheEventListener = pipeline.poolFactory.getStreams();
			// The same lightweight pool is passed for both executor parameters.
			ExecutorService executor = pipeline.executorSupplier.lightweightPool;
			HexUtil memoryChunkPool = pipeline.sharedTracker;
			dataLoader = new BufferedDiskCache(mainDiskCache, bufferFactory, cacheEventListener, executor, executor, memoryChunkPool);
		}
		return dataLoader;
	}

	public final BitmapDecoder getEncoderHolder() {
		if (encoderHolder == null) {
			PipelineConfig pipeline = hostConfig;
			PoolFactory imageDecoder = pipeline.poolFactory;
			MemoryPools memoryPools = imageDecoder.config;
			// This one value sets the SynchronizedPool capacity and is also given to the decoder.
			// androidx Pools throws IllegalArgumentException if it is not positive.
			int poolSize = memoryPools.secondaryPool.opCode;
			if (imageDecoder.bitmapPool == null) {
				BaseError poolParams = memoryPools.primaryPool;
				MemoryRegistry registry = memoryPools.secondaryAllocator;
				StatsTracker tracker = memoryPools.primaryAllocator;
				imageDecoder.bitmapPool = new BitmapPool2(registry, poolParams, tracker);
			}
			BitmapPool2 bitmapPool = imageDecoder.bitmapPool;
			Pools.SynchronizedPool pool = new Pools.SynchronizedPool<>(poolSize);
			encoderHolder = new PooledBitmapDecoder(bitmapPool, poolSize, pool);
		}
		return encoderHolder;
	}

	public final BufferedDiskCache getThumbnailLoader() {
		if (thumbnailLoader == null) {
			// This works like getDataLoader, but with the thumbnail DiskCacheConfig and its own
			// FileCache field.
			FileCache cache = thumbnailDiskCache;
			PipelineConfig pipeline = hostConfig;
			if (cache == null) {
				DiskCacheConfig diskCacheConfig = pipeline.thumbnailDiskCacheConfig;
				thumbnailDiskCache = pipeline.fileCacheFactory.create(diskCacheConfig);
			}
			FileCache smallDiskCache = thumbnailDiskCache;
			BufferFactory bufferFactory = pipeline.poolFactory.getBufferFactory();
			PooledStreams cacheEventListener = pipeline.poolFactory.getStreams();
			ExecutorService executor = pipeline.executorSupplier.lightweightPool;
			HexUtil memoryChunkPool = pipeline.sharedTracker;
			thumbnailLoader = new BufferedDiskCache(smallDiskCache, bufferFactory, cacheEventListener, executor, executor, memoryChunkPool);
		}
		return thumbnailLoader;
	}
}
