package app.media;

import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the decode job on the executor for the newest encoded result: one run at a time, each
 * starting at least 100 ms after the previous one started. A result that arrives while a run is
 * going waits for the next run.
 */
public final class Scheduler3 {
    public enum SchedulerState {
        IDLE, QUEUED, RUNNING, RUNNING_AND_PENDING
    }

    public interface JobCallback {
        void onResult(EncodedImage result, int status);
    }

    /**
     * Holds the submit step of delayed runs until their time.
     */
    public static ScheduledExecutorService delayExecutor;

    public final Executor executor;
    public final JobCallback callback;
    public final DispatchRunnable6 task = new DispatchRunnable6(this);
    public final ExecuteTaskRunnable submitTask = new ExecuteTaskRunnable(this);
    public EncodedImage pendingResult;
    public int pendingCount;
    public SchedulerState state = SchedulerState.IDLE;
    public long jobQueueTime;
    public long lastRunTime;

    public Scheduler3(Executor executor, JobCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * A final or placeholder status is worth a run even without a usable image.
     */
    public static boolean isValid(EncodedImage result, int status) {
        return ListenerBase.isLast(status) || ListenerBase.hasFlag(status, 4) || EncodedImage.isValid(result);
    }

    /**
     * Keeps a copy of the result for the next run in place of the one kept before; false when
     * there is nothing to decode.
     */
    public final boolean scheduleIfNeeded(EncodedImage result, int status) {
        if (!isValid(result, status)) {
            return false;
        }
        EncodedImage old;
        synchronized (this) {
            old = pendingResult;
            pendingResult = EncodedImage.cloneOrNull(result);
            pendingCount = status;
        }
        EncodedImage.closeSafely(old);
        return true;
    }

    /**
     * Queues a run for the kept result, or marks one pending while a run is going.
     */
    public final boolean schedule() {
        long now = SystemClock.uptimeMillis();
        long when = now;
        synchronized (this) {
            if (!isValid(pendingResult, pendingCount)) {
                return false;
            }
            if (state == SchedulerState.RUNNING) {
                state = SchedulerState.RUNNING_AND_PENDING;
            }
            if (state != SchedulerState.IDLE) {
                return true;
            }
            when = Math.max(lastRunTime + 100, now);
            jobQueueTime = now;
            state = SchedulerState.QUEUED;
        }
        enqueue(when - now);
        return true;
    }

    /**
     * After a run: queues the next one when a result came in meanwhile, else goes idle.
     */
    public final void finishRun() {
        long now = SystemClock.uptimeMillis();
        long when;
        synchronized (this) {
            if (state != SchedulerState.RUNNING_AND_PENDING) {
                state = SchedulerState.IDLE;
                return;
            }
            when = Math.max(lastRunTime + 100, now);
            jobQueueTime = now;
            state = SchedulerState.QUEUED;
        }
        enqueue(when - now);
    }

    public final void enqueue(long delayMs) {
        if (delayMs <= 0) {
            submitTask.run();
            return;
        }
        synchronized (Scheduler3.class) {
            if (delayExecutor == null) {
                delayExecutor = Executors.newSingleThreadScheduledExecutor();
            }
        }
        delayExecutor.schedule(submitTask, delayMs, TimeUnit.MILLISECONDS);
    }
}
