/*
 * Runs one background scheduler that, every purgePeriodSeconds, removes cancelled tasks from the
 * executors held as keys in the shared executors map, and drops any executor that has been shut
 * down. Both settings are read once, at class initialization, from the system properties
 * rx2.purge-enabled (default true) and rx2.purge-period-seconds (default 1).
 */
package app.media;

import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Periodically purges cancelled tasks from the registered scheduled executors.
 */
public final class ExecutorPurger {
    public static final boolean purgeEnabled;
    public static final int purgePeriodSeconds;
    public static final AtomicReference<ScheduledExecutorService> purgeScheduler;
    /**
     * Used as a concurrent set: only its keys matter, and PurgeTask treats each key as a
     * ScheduledThreadPoolExecutor.
     */
    public static final ConcurrentHashMap executors;

    static {
        boolean enabled = true;
        Properties props = System.getProperties();
        if (props.containsKey("rx2.purge-enabled")) {
            enabled = Boolean.parseBoolean(props.getProperty("rx2.purge-enabled"));
        }
        purgeEnabled = enabled;
        int period = 1;
        // The period is read only when purging is enabled, so rx2.purge-enabled=false with
        // rx2.purge-period-seconds=5 still leaves it at 1.
        if (enabled && props.containsKey("rx2.purge-period-seconds")) {
            try {
                // A value that is not an integer, such as "2s", throws NumberFormatException and
                // falls back to 1.
                period = Integer.parseInt(props.getProperty("rx2.purge-period-seconds"));
            } catch (NumberFormatException e) {
                period = 1;
            }
        }
        purgePeriodSeconds = period;
        purgeScheduler = new AtomicReference<>();
        executors = new ConcurrentHashMap();
        if (purgeEnabled) {
            // Compare-and-set loop: a scheduler is started only if none is installed yet, and a
            // losing candidate is shut down so that no idle pool thread is left behind.
            while (true) {
                ScheduledExecutorService existing = purgeScheduler.get();
                if (existing != null) {
                    break;
                }
                NamedThreadFactory factory = new NamedThreadFactory("RxSchedulerPurge");
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, factory);
                if (purgeScheduler.compareAndSet(null, next)) {
                    PurgeTask task = new PurgeTask();
                    long delay = purgePeriodSeconds;
                    // The first purge runs one period after start and then once per period, so
                    // with the default the task runs at 1 s, 2 s, 3 s and so on.
                    next.scheduleAtFixedRate(task, delay, delay, TimeUnit.SECONDS);
                    break;
                }
                // another thread installed a purge scheduler first
                next.shutdownNow();
            }
        }
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Works on a copy of the current keys, so removals here and concurrent additions do
            // not change the set visited in this pass.
            ArrayList<ScheduledThreadPoolExecutor> snapshot = new ArrayList<>(executors.keySet());
            for (ScheduledThreadPoolExecutor executor : snapshot) {
                // A shut-down executor is removed from the map instead of being purged, so the map
                // stops holding it.
                if (executor.isShutdown()) {
                    executors.remove(executor);
                } else {
                    // purge removes cancelled Future tasks from this executor's work queue.
                    executor.purge();
                }
            }
        }
    }
}
