package app.media;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.EventLoopImplBase;

public abstract class TimedTaskExecutor extends EventLoop {
    public abstract Thread getThread();

    /**
     * Scheduling goes to the shared DefaultExecutor, not to the thread returned by getThread.
     */
    public void schedule(long j, EventLoopImplBase.DelayedTask runnable) {
        DefaultExecutor.INSTANCE.schedule(j, runnable);
    }
}
