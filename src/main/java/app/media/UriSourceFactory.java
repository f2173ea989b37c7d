/*
 * Builds and caches the producer chains of an image pipeline, one per Uri source type, all sharing
 * the collaborators in one MediaRequestContext. resolveSource picks a chain by the request's
 * sourceType, builds it under this object's lock on first use and reuses it afterwards. Type 0
 * reuses getMainSource, which nests buildBaseSource around a NetworkFetchProducer, and types 3, 4,
 * 5, 6 and 8 go through buildFallbackSource, which also calls buildBaseSource. All types but 2
 * then pass through buildWorkerSource, which adds a DecodeProducer, before buildDecoratedSource
 * adds the memory cache layers. The flags and the HandoffQueue are final.
 */
package app.media;

import android.net.Uri;

import java.util.HashMap;

/**
 * Uri 资源加载器工厂
 * 用于屏蔽不同类型的Uri资源的加载/网络请求逻辑差异
 */
public final class UriSourceFactory {

    /**
     * Handed to the NetworkFetchProducer that getMainSource builds.
     */
    public final ImageDownloader transferFactory;
    /**
     * Passed as the second newTask argument for the main network chain only; every other newTask
     * call in this class passes true there.
     */
    public final boolean enableCache;
    public final HashMap sourceMap;
    /**
     * Remembers the SourceStub made for each loader, so the same loader is always given the same
     * stub.
     */
    public final HashMap wrappedSources;
    /**
     * Built by getMainSource on its first call and reused after that.
     */
    public ResultCallback5<EncodedImage> mainSource;
    /**
     * Each of these is null until the first request of its type: fileSource serves type 3,
     * assetSource 2, defaultSource 0, combinedSource 4, resourceSource 5, resourceIdSource 6,
     * rawSource 7 and dataSource 8.
     */
    public BitmapMemoryCacheGetProducer fileSource;
    public BitmapMemoryCacheGetProducer assetSource;
    public BitmapMemoryCacheGetProducer defaultSource;
    public BitmapMemoryCacheGetProducer combinedSource;
    public BitmapMemoryCacheGetProducer resourceSource;
    public BitmapMemoryCacheGetProducer resourceIdSource;
    public BitmapMemoryCacheGetProducer rawSource;
    public BitmapMemoryCacheGetProducer dataSource;
    /**
     * Given to every BackgroundThreadHandoffProducer that buildDecoratedSource creates.
     */
    public final HandoffQueue cacheConfig;
    public final MediaRequestContext context;
    /**
     * Passed as the third argument of every newTask call in this class.
     */
    public final boolean useMemCache;
    /**
     * Decides whether buildBaseSource puts a PartialDiskCacheProducer between CacheProducer and
     * the parent producer.
     */
    public final boolean debugMode;
    /**
     * When true, resolveSource returns the loader's SourceStub instead of the loader itself.
     */
    public final boolean wrapSources;

    /**
     * Only stores collaborators; no chain exists until getMainSource or resolveSource asks for
     * one.
     */
    public UriSourceFactory(MediaRequestContext requestContext, ImageDownloader factory,
                            boolean memCacheEnabled, HandoffQueue cacheConfig) {
        context = requestContext;
        transferFactory = factory;
        enableCache = memCacheEnabled;
        useMemCache = false;
        sourceMap = new HashMap();
        new HashMap();
        wrappedSources = new HashMap();
        this.cacheConfig = cacheConfig;

        wrapSources = false;
        debugMode = false;
    }

    /**
     * 获取主 Uri 资源加载器
     */
    public final synchronized ResultCallback5<EncodedImage> getMainSource() {
        // Since this method is synchronized on this, the chain is built at most once. Case 0 of
        // resolveSource calls it while already holding the same lock, which is fine because Java
        // monitors are reentrant.
        if (mainSource == null) {
            PipelineWrapper wrapper = new PipelineWrapper(
                    buildBaseSource(
                            new NetworkFetchProducer(
                                    context.transformer,
                                    context.cache,
                                    transferFactory)
                    ));
            mainSource = wrapper;
            // The wrapper is replaced by the task that newTask builds around it, so callers
            // receive the task.
            mainSource = context.newTask(wrapper, enableCache, useMemCache);
        }

        return mainSource;
    }

    /**
     * 通过 Uri 资源请求 获取对应Uri类型的资源加载器实例
     *
     * @param request 加载请求
     * @return 类型匹配的原始图片加载器
     */
    public final ResultCallback5<ResourceReference<CloseableImage>> resolveSource(FetchRequest request) {
        ResultCallback5 loader;

        Uri requestUri = request.uri;
        // The uri is checked before sourceType, so a request with a null uri and an unknown type
        // reports the null uri.
        if (requestUri == null) {
            throw new NullPointerException("Uri is null.");
        }

        // Each supported case locks this object, builds its chain only if the field is still null,
        // and reads it under the same lock.
        switch (request.sourceType) {
            case 0:
                synchronized (this) {
                    if (defaultSource == null) {
                        // 网络资源加载器
                        defaultSource = buildWorkerSource(getMainSource());
                    }
                    loader = defaultSource;
                }
                break;
            case 3:
                synchronized (this) {
                    if (fileSource == null) {
                        // LocalFileFetcher becomes the base fetcher, and a single
                        // ContentTypedStream is the typed stream set; both use the executor's pool
                        // factory.
                        fileSource = buildFallbackSource(
                                new LocalFileFetcher(
                                        context.executor.getPoolFactory(),
                                        context.transformer
                                ),
                                new TypedStream[]{
                                        new ContentTypedStream(context.executor.getPoolFactory(),
                                                context.transformer, context.contentResolver)}
                        );
                    }
                    loader = fileSource;
                    break;
                }
            case 2:
                synchronized (this) {
                    if (assetSource == null) {
                        // Type 2 skips buildBaseSource and DecodeProducer, so the
                        // ThumbnailProducer sits directly under the memory cache layers.
                        assetSource = buildDecoratedSource(
                                new ThumbnailProducer(context.executor.getPoolFactory())
                        );
                    }
                    loader = assetSource;
                }
                break;
            case 5:
                synchronized (this) {
                    if (resourceSource == null) {
                        // Same shape as type 3, but the base fetcher reads from context.assets.
                        resourceSource = buildFallbackSource(new LocalAssetFetcher(
                                        context.executor.getPoolFactory(),
                                        context.transformer, context.assets),
                                new TypedStream[]{new ContentTypedStream(
                                        context.executor.getPoolFactory(),
                                        context.transformer, context.contentResolver)}
                        );
                    }
                    loader = resourceSource;
                }
                break;
            case 4:
                synchronized (this) {
                    if (combinedSource == null) {
                        // Two typed streams are passed, LocalImageFetchProducer first and
                        // ContentTypedStream second, and that array order is kept.
                        combinedSource = buildFallbackSource(
                                new LocalVideoFetcher(
                                        context.executor.getPoolFactory(), context.transformer,
                                        context.contentResolver),
                                new TypedStream[]{
                                        new LocalImageFetchProducer(
                                                context.executor.getPoolFactory(),
                                                context.transformer, context.contentResolver),
                                        new ContentTypedStream(
                                                context.executor.getPoolFactory(),
                                                context.transformer, context.contentResolver)
                                }
                        );
                    }
                    loader = combinedSource;
                }
                break;
            case 6:
                synchronized (this) {
                    if (resourceIdSource == null) {
                        // Same shape as type 3, but the base fetcher reads from context.resources.
                        resourceIdSource = buildFallbackSource(
                                new LocalResourceFetchProducer(
                                        context.executor.getPoolFactory(),
                                        context.transformer, context.resources
                                ),
                                new TypedStream[]{
                                        new ContentTypedStream(
                                                context.executor.getPoolFactory(),
                                                context.transformer, context.contentResolver)
                                }
                        );
                    }
                    loader = resourceIdSource;
                }
                break;
            case 7:
                synchronized (this) {
                    if (rawSource == null) {
                        // The data Uri producer runs on a DirectExecutor and is not put through
                        // buildBaseSource, so none of its disk or encoded cache layers apply. Its
                        // task gets true as the cache flag.
                        DataUriFetchProducer dataUriProducer =
                                new DataUriFetchProducer(new DirectExecutor(), context.transformer);
                        byte[] riffTag = WebpHeaders.riffTag;
                        rawSource = buildWorkerSource(
                                context.newTask(
                                        new PipelineWrapper(dataUriProducer),
                                        true,
                                        useMemCache)
                        );
                    }
                    loader = rawSource;
                }
                break;
            case 8:
                synchronized (this) {
                    if (dataSource == null) {
                        // Same shape as type 3, with QualifiedResourceFetchProducer reading
                        // through the content resolver.
                        dataSource = buildFallbackSource(
                                new QualifiedResourceFetchProducer(
                                        context.executor.getPoolFactory(), context.transformer,
                                        context.contentResolver
                                ),
                                new TypedStream[]{
                                        new ContentTypedStream(
                                                context.executor.getPoolFactory(), context.transformer, context.contentResolver)
                                }
                        );
                    }
                    loader = dataSource;
                }
                break;
            default: {
                // 展示用的 Uri 文本最长保留 30 个字符
                String uriText = String.valueOf(requestUri);
                throw new IllegalArgumentException(
                        "Unsupported uri scheme! Uri is: "
                                + (uriText.length() > 30 ? uriText.substring(0, 30) + "..." : uriText));
            }
        }

        if (wrapSources) {
            // One stub per distinct loader is created under the lock and stored, so repeated calls
            // for the same type return the same stub.
            synchronized (this) {
                ResultCallback5 wrapped = (ResultCallback5) wrappedSources.get(loader);
                if (wrapped == null) {
                    wrapped = new SourceStub(loader);
                    wrappedSources.put(loader, wrapped);
                }
                loader = wrapped;
            }
        }

        return loader;
    }

    /**
     * 构造带内存缓存查询的加载器
     *
     * @param producer 被包装的加载器
     * @return 加载器
     */
    public final BitmapMemoryCacheGetProducer buildDecoratedSource(ResultCallback5 producer) {
        // Layers from the outside in: BitmapMemoryCacheGetProducer,
        // BackgroundThreadHandoffProducer, ResponseMapper, MemoryCacheProducer, producer. The outer
        // lookup and MemoryCacheProducer share context.memoryCache and converter.
        MediaRequestContext context = this.context;
        Args converter = this.context.converter;
        MemoryCacheProducer holder = new MemoryCacheProducer(context.memoryCache, converter, producer);
        ResponseMapper processor = new ResponseMapper(converter, holder);

        // Every decorated chain shares the HandoffQueue given to the constructor.
        BackgroundThreadHandoffProducer handoffProducer =
                new BackgroundThreadHandoffProducer<>(processor, cacheConfig);
        return new BitmapMemoryCacheGetProducer(context.memoryCache,
                converter, handoffProducer);
    }

    /**
     * 构造工作线程-缓存加载器
     */
    public final BitmapMemoryCacheGetProducer buildWorkerSource(ResultCallback5 producer) {
        // context.listener is cast to SequenceCalculator, so a listener of another type throws
        // ClassCastException here.
        MediaRequestContext context = this.context;
        return buildDecoratedSource(
                new DecodeProducer(
                        context.cache, context.executor.getExecutorService(),
                        context.loader, (SequenceCalculator) context.listener,
                        context.allowBlurring, producer)
        );
    }

    /**
     * 生成基础资源加载器
     *
     * @param parent 父加载器
     * @return 加载器
     */
    public final StreamPairFactory buildBaseSource(ResultCallback5 parent) {
        byte[] riffTag = WebpHeaders.riffTag;

        CacheProducer cache;
        // The debug branch adds one extra layer above parent. Otherwise CacheProducer wraps parent
        // directly.
        if (debugMode) {
            cache = new CacheProducer(
                    context.bitmapPool,
                    context.arrayPool,
                    context.converter,
                    new PartialDiskCacheProducer(
                            context.bitmapPool,
                            context.converter,
                            context.transformer,
                            context.cache,
                            parent)
            );
        } else {
            cache = new CacheProducer(
                    context.bitmapPool,
                    context.arrayPool,
                    context.converter,
                    parent);
        }

        // From the outside in, the nesting is StreamPairFactory, EncodedMemoryCacheProducer on
        // diskCache, DiskCacheProducer2, ForwardingHandler with stats, and then the CacheProducer
        // built above. Each layer takes the next as its last constructor argument.
        EncodedMemoryCacheProducer memCache =
                new EncodedMemoryCacheProducer(
                        context.diskCache,
                        context.converter,
                        new DiskCacheProducer2(
                                context.bitmapPool,
                                context.arrayPool,
                                context.converter,
                                new ForwardingHandler(
                                        context.bitmapPool,
                                        context.arrayPool,
                                        context.converter,
                                        context.stats,
                                        cache))
                );

        // Returned bare; getMainSource and buildFallbackSource each wrap it in a PipelineWrapper
        // and a newTask.
        return new StreamPairFactory(context.converter, memCache);
    }

    /**
     * 构造常驻线程-数据流选择加载器
     *
     * @param parent      父加载器
     * @param typedStream 其他流适配器
     */
    public final BitmapMemoryCacheGetProducer buildFallbackSource(BaseFetchProducer parent,
                                                                  TypedStream[] typedStream) {
        // The fetcher's base chain is wrapped, made a task with cache flag true, and placed under
        // a ProcessingProducer using the executor's buffer pool.
        PipelineWrapper fallback = new PipelineWrapper(buildBaseSource(parent));
        ProcessingProducer processingProducer =
                new ProcessingProducer(
                        context.executor.getBufferPool(),
                        context.newTask(fallback, true, useMemCache));
        // All typed streams become a single ComposedSourceSet task, and FallbackTransformer
        // receives this task first and the processing chain second.
        ProducerTask filterProducer =
                context.newTask(new ComposedSourceSet(typedStream), true, useMemCache);
        FallbackTransformer fallbackProducer =
                new FallbackTransformer(filterProducer, processingProducer);
        // The combined producer then gets the same DecodeProducer and memory cache layers as the
        // network chain.
        return buildWorkerSource(fallbackProducer);
    }
}
