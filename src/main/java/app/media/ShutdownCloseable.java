/*
 * Lets a PoolingConnectionManager be used where a Closeable is expected, so try-with-resources
 * calls its shutdown on exit.
 */
package app.media;

import java.io.Closeable;

/**
 * {@code ShutdownCloseable} 将 shutdown 操作适配为 Closeable，关闭时调用被管理对象的 shutdown。
 */
public final class ShutdownCloseable implements Closeable {

    /**
     * 被管理的对象引用
     */
    public final PoolingConnectionManager executor;

    public ShutdownCloseable(PoolingConnectionManager executor) {
        this.executor = executor;
    }

    @Override
    public final void close() {
        executor.shutdown();
    }
}
