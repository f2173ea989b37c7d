package app.media;

import java.util.concurrent.Executors;

public final class TaskLauncher {
    public UpdateNotifier threadFactory;
    public EglRequestHolder scheduler;
    public Class<? extends UpdateChecker> workerClass;
    public ServiceConfig executorSource;
    public NotchWindowHelper2 config;
    public VersionChecker jobQueue;
    public MediaUtils taskRunner;
    public DefaultFrame timer;
    public CacheConfig callbackHolder;
    public boolean started;

    /**
     * Marks this launcher as started and runs a new worker on the configured executor.
     *
     * @param delay delay handed to the timer, at least 1
     */
    public final void scheduleDelayed(long delay) {
        // The timer is created once and reused, so each call overwrites its listener and delay.
        if (timer == null) {
            timer = new DefaultFrame();
        }
        DefaultFrame task = timer;
        task.listener = this;
        // Delays below 1 are raised to 1, so 0 or -5 both become 1.
        task.delaySeconds = Math.max(1L, delay);
        CacheConfig holder = callbackHolder;
        holder.frame = task;
        started = true;
        if (MediaUtils.instance == null) {
            MediaUtils.instance = new MediaUtils();
        }
        ForwardingHandler2 connexion = new ForwardingHandler2(1);
        connexion.target = this;
        connexion.delegate = holder;
        connexion.onFinish();
        // run worker now
        UpdateChecker worker;
        // Falls back to HttpGetClient when neither the launcher nor executorSource names a
        // worker class. The result is cached in both.
        try {
            if (workerClass == null) {
                ServiceConfig cfg = executorSource;
                if (cfg.workerClass == null) {
                    cfg.workerClass = HttpGetClient.class;
                }
                workerClass = cfg.workerClass;
            }
            worker = workerClass.newInstance();
        } catch (Exception e) {
            if (workerClass == null) {
                ServiceConfig cfg = executorSource;
                if (cfg.workerClass == null) {
                    cfg.workerClass = HttpGetClient.class;
                }
                workerClass = cfg.workerClass;
            }
            String message = StringHelper.concat("Could not create instance for ", workerClass.getCanonicalName());
            // A failed instantiation is rethrown unchecked with the class name. No worker runs,
            // yet started is already true.
            throw new RuntimeException(message, e);
        }
        worker.checker = this;
        worker.listener = connexion;
        ServiceConfig cfg = executorSource;
        // The two-thread pool is created once and shared through executorSource by all later
        // launches.
        if (cfg.executor == null) {
            // assure there is an execution service
            cfg.executor = Executors.newFixedThreadPool(2);
        }
        cfg.executor.execute(worker);
    }
}
