package app.media;

public abstract class TimedCallback implements ProcessCallback {

    public long delaySeconds;
    public TaskLauncher listener;
    public TimeoutTask timeoutTask;

    public final class TimeoutTask implements Runnable {

        @Override
        public final void run() {
            TaskLauncher taskLauncher = TimedCallback.this.listener;
            if (taskLauncher != null) {
                long ms = TimedCallback.this.delaySeconds;
                taskLauncher.scheduleDelayed(ms);
            }
        }
    }

    /**
     * Start, error, cancel and resume all restart the countdown; subscribe and finish leave any
     * pending task in place.
     */
    @Override
    public void onStart() {
        restartTimer();
    }

    @Override
    public final void onSubscribe(UpdateInfo s) {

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
    public void onResume(UpdateInfo s) {
        restartTimer();
    }

    /**
     * Nothing is posted without a listener. Removing the task first keeps at most one pending
     * countdown. Seconds become milliseconds, so 5 becomes 5000.
     */
    public final void restartTimer() {
        if (listener == null) return;
        // Created once and reused, so removeCallbacks can match the posted instance.
        if (timeoutTask == null) timeoutTask = new TimeoutTask();
        CommandSender.getHandler().removeCallbacks(timeoutTask);
        CommandSender.getHandler().postDelayed(timeoutTask, delaySeconds * 1000L);
    }
}
