package app.media;

/**
 * The animated image decoders (Fresco's AnimatedImageFactoryImpl). The GIF and WebP decoders come
 * from Fresco's animated-gif and animated-webp modules and are used only when present; this app
 * ships neither, so both stay null and GifEncoder and AnimatedWebpEncoder refuse animated images.
 */
public final class GifSupport {
    public static final AnimatedImageDecoder gifDecoder = loadIfPresent("com.facebook.animated.gif.GifImage");
    public static final AnimatedImageDecoder webpDecoder = loadIfPresent("com.facebook.animated.webp.WebPImage");

    public static AnimatedImageDecoder loadIfPresent(String className) {
        try {
            return (AnimatedImageDecoder) Class.forName(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Wraps a decoded animation without a preview frame or frames decoded up front.
     */
    public static CloseableImage toCloseableImage(CacheKey3 cacheKey, AnimatedImage image) {
        ImageHandle handle = new ImageHandle();
        handle.data = new AnimationState();
        handle.data.image = image;
        return handle;
    }
}
