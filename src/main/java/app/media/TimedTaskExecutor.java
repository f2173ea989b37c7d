package app.media;

public abstract class TimedTaskExecutor extends EventLoop {
    public abstract Thread getThread();

    /**
     * Scheduling goes to the shared DefaultTaskExecutor, not to the thread returned by getThread.
     */
    public void schedule(long j, EventLoopBase.ScheduledTask runnable) {
        DefaultTaskExecutor.INSTANCE.scheduleTask(j, runnable);
    }
}
