package app.media;

import com.aldetro.activity.camera.DelayedPostRunnable;
import com.aldetro.activity.camera.OuterActivityListener;

/**
 * The capture timer of a CameraActivity: schedule takes one shot after the delay. task and running
 * stay set until DeferredAction 16 clears them, 2000 ms after the shot, so a schedule call in
 * between does nothing.
 */
public final class CaptureTimerHolder {
    /** The screen the timer shoots for. */
    public interface TimerCallback {
    }

    public final OuterActivityListener listener;
    public Runnable task;
    public boolean running;

    public CaptureTimerHolder(OuterActivityListener listener) {
        this.listener = listener;
    }

    public final void schedule(long delayMs) {
        if (running) {
            return;
        }
        running = true;
        task = new DelayedPostRunnable(listener);
        listener.cameraActivity.uiHandler.postDelayed(task, delayMs);
    }
}
