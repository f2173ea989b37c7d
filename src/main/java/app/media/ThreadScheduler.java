package app.media;

/**
 * Gives each worker a thread of its own.
 */
public final class ThreadScheduler extends Scheduler {
    public static final NamedThreadFactory THREAD_FACTORY = new NamedThreadFactory("RxNewThreadScheduler", Thread.NORM_PRIORITY);

    @Override
    public Worker createWorker() {
        return new ScheduledWorker(THREAD_FACTORY);
    }
}
