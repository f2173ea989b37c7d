package app.media;

/**
 * A task run at a fixed rate straight on an executor; a failure is reported and ends the runs.
 */
public final class PeriodicRunnable extends FutureTaskBase implements Runnable {
    private static final long serialVersionUID = 1811839108042568751L;

    public PeriodicRunnable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        try {
            runnable.run();
            runner = null;
        } catch (Throwable ex) {
            runner = null;
            lazySet(FINISHED);
            RxPlugins.reportUnhandledError(ex);
        }
    }
}
