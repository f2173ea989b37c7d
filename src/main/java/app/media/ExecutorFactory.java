package app.media;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in the order given, on another executor: a task is handed on only
 * when the one before it has finished.
 */
public final class ExecutorFactory implements Executor {
    public final Executor executor;
    public final BlockingQueue<Runnable> queue;
    private boolean running;

    public ExecutorFactory(Executor executor, BlockingQueue<Runnable> queue) {
        this.executor = executor;
        this.queue = queue;
    }

    @Override
    public void execute(Runnable task) {
        queue.add(task);
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
        }
        runNext();
    }

    private void runNext() {
        final Runnable next;
        synchronized (this) {
            next = queue.poll();
            if (next == null) {
                running = false;
                return;
            }
        }
        executor.execute(() -> {
            try {
                next.run();
            } finally {
                runNext();
            }
        });
    }
}
