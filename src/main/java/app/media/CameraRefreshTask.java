/*
 * On each timer tick, builds a dispatch runnable holding this task and posts it to the camera
 * activity's UI thread, so it does not run on the timer thread.
 */
package app.media;

import com.aldetro.activity.camera.CameraASUSActivity;

import java.util.TimerTask;

public final class CameraRefreshTask extends TimerTask {
    public final CameraASUSActivity activity;

    public CameraRefreshTask(CameraASUSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DispatchRunnable7 runnable = new DispatchRunnable7(this, 7);
        this.activity.runOnUiThread(runnable);
    }
}
