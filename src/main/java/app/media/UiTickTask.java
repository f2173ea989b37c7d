/*
 * Timer task that, on each tick, posts an ActionRunnable with the code 18 to the camera activity's
 * UI thread, because the timer's own thread cannot touch the views.
 */
package app.media;

import com.aldetro.activity.camera.CameraAldetroActivity;

import java.util.TimerTask;

public final class UiTickTask extends TimerTask {

    public final CameraAldetroActivity activity;

    public UiTickTask(CameraAldetroActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new ActionRunnable(this, 18));
    }
}
