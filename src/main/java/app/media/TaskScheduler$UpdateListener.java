package app.media;

/**
 * Passes received firmware data to the scheduler's pipeline. Status callbacks are ignored.
 */
public final class TaskScheduler$UpdateListener implements FirmwareUpdater.UpdateCallback {
    public final TaskScheduler scheduler;

    public TaskScheduler$UpdateListener(TaskScheduler taskScheduler) {
        this.scheduler = taskScheduler;
    }

    @Override // FirmwareUpdater.UpdateCallback
    public final void onStatus(String message) {
    }

    @Override // FirmwareUpdater.UpdateCallback
    public final void onData(byte[] data) {
        // pipeline must be set before any data arrives.
        this.scheduler.pipeline.broadcastData(data);
    }
}
