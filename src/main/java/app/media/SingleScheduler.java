package app.media;

/**
 * Runs every worker's tasks, in order, on one shared background thread.
 */
public final class SingleScheduler extends Scheduler {
    public final ComputationScheduler.ThreadWorker thread =
            new ComputationScheduler.ThreadWorker(new NamedThreadFactory("RxSingleScheduler", Thread.NORM_PRIORITY, true));

    @Override
    public Worker createWorker() {
        return new ComputationScheduler.PooledWorker(thread);
    }
}
