package app.media;

import com.aldetro.activity.camera.CameraAFIPlayActivity;

import java.util.TimerTask;

/**
 * The AFI screen's pose poll: each tick runs DeferredAction 13 on the UI thread (the linked gimbal
 * is asked again, and the poll stops once the link is gone).
 */
public final class PoseRefreshTask extends TimerTask {
    public final CameraAFIPlayActivity activity;

    public PoseRefreshTask(CameraAFIPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new DeferredAction(this, 13));
    }
}
