package app.media;

import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;

/**
 * Moves the screen's panorama session to the given step (0 idle, as resetState sets it; 1
 * capturing).
 */
public final class PanoramaStageTask implements Runnable {
    public final CameraActivityHost host;
    public final int step;

    public PanoramaStageTask(CameraActivityHost host, int step) {
        this.host = host;
        this.step = step;
    }

    @Override
    public final void run() {
        host.activity.setPanoramaStep(step);
    }
}
