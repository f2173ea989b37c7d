/*
 * Arms a one-shot timeout on the handler from CommandSender when certain progress events arrive.
 * When the timeout fires, the stored TaskLauncher receives delaySeconds to schedule its next run.
 * A single TimeoutTask is created lazily and reused.
 */
package app.media;

public abstract class TimedCallback implements ProcessCallback {

    public long delaySeconds;
    public TaskLauncher listener;
    public TimeoutTask timeoutTask;

    public final class TimeoutTask implements Runnable {

        @Override
        public final void run() {
            TaskLauncher taskLauncher = TimedCallback.this.listener;
            // The listener is read again when the task fires, so clearing it after arming stops
            // the launch.
            if (taskLauncher != null) {
                long ms = TimedCallback.this.delaySeconds;
                taskLauncher.scheduleDelayed(ms);
            }
        }
    }

    /**
     * Start, error, cancel and an ignored update restart the countdown; a found update and finish leave any
     * pending task in place.
     */
    @Override
    public void onStart() {
        restartTimer();
    }

    @Override
    public final void onResult(UpdateInfo s) {

    }

    @Override
    public void onError(Throwable e) {
        restartTimer();
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public void onCancel() {
        restartTimer();
    }

    @Override
    public void onUpdateInfo(UpdateInfo s) {
        restartTimer();
    }

    public final void restartTimer() {
        // With no listener nothing is armed, and a task that was already posted stays pending.
        if (listener == null) return;
        if (timeoutTask == null) timeoutTask = new TimeoutTask();
        // Removing before posting keeps at most one pending run of this task.
        CommandSender.getHandler().removeCallbacks(timeoutTask);
        // Seconds become milliseconds here, so a value of 30 posts the task 30000 ms later.
        CommandSender.getHandler().postDelayed(timeoutTask, delaySeconds * 1000L);
    }
}
