/*
 * A timer task that counts down in one-second steps, handing the remaining milliseconds to the
 * host session's settings on each run while the count is still positive.
 */
package app.media;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final CameraSession host;
    public long remainingMillis;

    public CountdownTask(CameraSession cameraService, long millis) {
        this.host = cameraService;
        this.remainingMillis = millis;
    }

    @Override
    public final void run() {
        long remaining = this.remainingMillis;
        if (remaining > 0) {
            AppSettings cameraSettings = this.host.settings;
            cameraSettings.updateCountdown(remaining);
        }
        // The decrement runs even at zero, so the count goes negative and every later run skips
        // the update.
        this.remainingMillis -= 1000L;
    }
}
