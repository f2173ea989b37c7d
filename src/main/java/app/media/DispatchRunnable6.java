/*
 * Delivers a Scheduler3's pending image. Under the scheduler's lock it takes and clears the
 * pending image and count, then marks the scheduler RUNNING with the current uptime. Outside the
 * lock it calls the callback, but only if isValid accepts the pair.
 */
package app.media;

import android.os.SystemClock;

public final class DispatchRunnable6 implements Runnable {
    public final Scheduler3 target;

    public DispatchRunnable6(Scheduler3 scheduler) {
        this.target = scheduler;
    }

    @Override
    public void run() {
        Scheduler3 scheduler = target;
        long uptimeMillis = SystemClock.uptimeMillis();
        EncodedImage pendingResult;
        int pendingCount;
        synchronized (scheduler) {
            pendingResult = scheduler.pendingResult;
            pendingCount = scheduler.pendingCount;
            scheduler.pendingResult = null;
            scheduler.pendingCount = 0;
            scheduler.state = Scheduler3.SchedulerState.RUNNING;
            scheduler.lastRunTime = uptimeMillis;
        }
        try {
            if (Scheduler3.isValid(pendingResult, pendingCount)) {
                scheduler.callback.onResult(pendingResult, pendingCount);
            }
        } finally {
            // Runs even when the callback throws, so the image taken from the scheduler is closed
            // and finishRun is reached.
            EncodedImage.closeSafely(pendingResult);
            scheduler.finishRun();
        }
    }
}
