package app.media;

/**
 * {@link JsonBean} 值的提供者。
 */
public interface ValueSupplier5<T> {
    /**
     * 提供一个 {@link JsonBean} 对象。
     *
     * @return 提供的值。
     */
    JsonBean supply();
}
