/*
 * Runnable that, each time it runs, reads the owner scheduler's current task field and submits
 * that task to the scheduler's executor.
 */
package app.media;

public final class ExecuteTaskRunnable implements Runnable {
    public final Scheduler3 owner;

    public ExecuteTaskRunnable(Scheduler3 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Scheduler3 scheduler = this.owner;
        DispatchRunnable6 task = scheduler.task;
        scheduler.executor.execute(task);
    }
}
