/*
 * Relays each data chunk from a FirmwareUpdater callback straight to the dispatcher's writer, and
 * ignores the status text it receives.
 */
package app.media;

public final class DispatcherListener implements FirmwareUpdater.UpdateCallback {

    public final CommandDispatcher mDispatcher;

    public DispatcherListener(CommandDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    @Override
    public final void onStatus(String str) {
    }

    @Override
    public final void onData(byte[] data) {
        mDispatcher.writer.broadcastData(data);
    }
}
