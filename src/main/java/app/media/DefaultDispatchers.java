package app.media;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The default dispatcher: runs blocks on a small pool of daemon threads, one per core (at least
 * two).
 */
public final class DefaultDispatchers extends CoroutineDispatcher {
    public static final DefaultDispatchers DEFAULT = new DefaultDispatchers(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private static final ConcurrentMap<Integer, DefaultDispatchers> LIMITED = new ConcurrentHashMap<>();

    private final ExecutorService pool;

    private DefaultDispatchers(int threads) {
        this.pool = Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, "DefaultDispatcher-worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        pool.execute(block);
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        return LIMITED.computeIfAbsent(parallelism, DefaultDispatchers::new);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
