/*
 * A java.util.TimerTask that runs on the Timer's background thread each time it fires, so it posts
 * DispatchRunnable7 with code 10 to the CameraEmkCamActivity UI thread.
 */
package app.media;

import com.aldetro.activity.camera.CameraEmkCamActivity;

import java.util.TimerTask;

public final class CameraTimerTask extends TimerTask {
    public final CameraEmkCamActivity activity;

    public CameraTimerTask(CameraEmkCamActivity cameraEmkCamActivity) {
        this.activity = cameraEmkCamActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new DispatchRunnable7(this, 10));
    }
}
