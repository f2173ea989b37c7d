package app.media;

/**
 * The shared background schedulers: io for blocking work (file, network), computation for timers
 * and CPU work.
 */
public final class BackgroundSchedulers {
    public static final Scheduler io = new IoScheduler();
    public static final Scheduler computation = new ComputationScheduler();

    private BackgroundSchedulers() {
    }
}
