package app.media;

import android.os.Handler;
import android.os.Looper;

/** Runs its action once on the main thread after a delay; scheduling again restarts the wait. */
public final class TimeoutTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable action;

    public TimeoutTimer(Runnable action) {
        this.action = action;
    }

    public void schedule(long delayMillis) {
        handler.removeCallbacks(action);
        handler.postDelayed(action, delayMillis);
    }
}
