package app.media;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

/**
 * A dispatcher that queues tasks for its own thread, which runs them one by one in
 * processNextEvent; it counts the blocking calls that use it.
 */
public abstract class EventLoop extends CoroutineDispatcher {
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();
    private long useCount;

    public abstract Thread getThread();

    public final void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 1L << 32 : 1;
    }

    public final void decrementUseCount(boolean unconfined) {
        useCount -= unconfined ? 1L << 32 : 1;
    }

    /** Runs one queued task; returns how long the thread may park before looking again. */
    public long processNextEvent() {
        Runnable task = queue.poll();
        if (task != null) {
            task.run();
        }
        return queue.isEmpty() ? Long.MAX_VALUE : 0L;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        Thread thread = getThread();
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread);
        }
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        return this;
    }
}
