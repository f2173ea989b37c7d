package app.media;

/**
 * 创建 {@link Product} 实例的工厂。
 */
public interface Creator {
    /**
     * Returns a Product; nothing here requires a new instance per call.
     */
    Product create();
}
