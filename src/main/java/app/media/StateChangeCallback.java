/*
 * Applies playback state changes to an AppConfig. Each state change sets scanRunning to true and
 * stores the value as retryCount. Only a positive value is also copied to the BleHub singleton's
 * splitWriteNum, so 3 sets it to 3 while 0 leaves it unchanged.
 */
package app.media;

public final class StateChangeCallback extends PlaybackStateListener {
    public final AppConfig owner;

    public StateChangeCallback(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(int newState) {
        AppConfig manager = this.owner;
        manager.scanRunning = true;
        manager.retryCount = newState;
        BleHub core = BleHub.Holder.INSTANCE;
        if (newState > 0) {
            core.splitWriteNum = newState;
        }

        String mess = manager.TAG;
    }

    @Override
    public final void onItemSelected(ApiError err) {
        String mess = this.owner.TAG;
        err.toString();
    }
}
