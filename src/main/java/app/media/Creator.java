package app.media;

/**
 * 创建 {@link AuthScheme} 实例的工厂。
 */
public interface Creator {
    /**
     * Returns a AuthScheme; nothing here requires a new instance per call.
     */
    AuthScheme create();
}
