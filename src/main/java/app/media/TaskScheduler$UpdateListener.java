package app.media;

/**
 * Passes received firmware data to the scheduler's pipeline. Failure callbacks are ignored.
 */
public final class TaskScheduler$UpdateListener implements FirmwareUpdater.UpdateCallback {
    public final TaskScheduler scheduler;

    public TaskScheduler$UpdateListener(TaskScheduler taskScheduler) {
        this.scheduler = taskScheduler;
    }

    @Override // FirmwareUpdater.UpdateCallback
    public final void onFailure(String message) {
    }

    @Override // FirmwareUpdater.UpdateCallback
    public final void onDataReceived(byte[] data) {
        // pipeline must be set before any data arrives.
        this.scheduler.pipeline.broadcastData(data);
    }
}
