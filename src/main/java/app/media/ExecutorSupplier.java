package app.media;

import java.util.concurrent.ExecutorService;

/**
 * The executors the image pipeline's producers and animated-image factory run their work on.
 */
public interface ExecutorSupplier {
    /** Local file, asset and resource reads. */
    ExecutorService getPoolFactory();

    /** Image decoding. */
    ExecutorService getExecutorService();

    /** Post-processing of decoded images. */
    ExecutorService getBufferPool();

    /** Resizing and rotating of encoded images. */
    ExecutorService taskExecutor();

    /** The animated-image factory's frame work. */
    ExecutorService forBackgroundTasks();
}
