package app.media;

import java.util.concurrent.ExecutorService;

/**
 * The image pipeline's thread pools, set up by PipelineConfig: two threads for local storage,
 * decoding and background work sized to the cores, and one thread for light hand-offs.
 */
public final class PipelineExecutors implements ExecutorSupplier {
    public ExecutorService lightweightPool;
    public ExecutorService backgroundPool;
    public ExecutorService decodePool;
    public ExecutorService singlePool;

    @Override
    public final ExecutorService getPoolFactory() {
        return lightweightPool;
    }

    @Override
    public final ExecutorService getExecutorService() {
        return decodePool;
    }

    @Override
    public final ExecutorService getBufferPool() {
        return backgroundPool;
    }

    @Override
    public final ExecutorService taskExecutor() {
        return backgroundPool;
    }

    @Override
    public final ExecutorService forBackgroundTasks() {
        return backgroundPool;
    }
}
