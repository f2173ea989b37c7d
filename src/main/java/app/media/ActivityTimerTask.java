/*
 * Bridges a java.util.Timer to an activity by turning each timer tick into work queued on that
 * activity's UI thread.
 */
package app.media;

import com.aldetro.activity.camera.CameraNEEWERHubActivity;

import java.util.TimerTask;

public final class ActivityTimerTask extends TimerTask {
    public final CameraNEEWERHubActivity activity;

    public ActivityTimerTask(CameraNEEWERHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // TimerTask.run executes on the Timer's background thread, so the action is handed to the
        // activity's UI thread through runOnUiThread.
        this.activity.runOnUiThread(new DeferredAction(this, 22));
    }
}
