package app.media;

import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;

/**
 * Shows on the panorama tip how many of the session's photos are taken, e.g. "3/9", and takes the
 * screen's next step (onPreviewSizeChanged: the next position, or after the last the stitch).
 */
public final class CaptureCountTask implements Runnable {
    public final CameraActivityHost host;
    public final int taken;
    public final int total;

    public CaptureCountTask(CameraActivityHost host, int taken, int total) {
        this.host = host;
        this.taken = taken;
        this.total = total;
    }

    @Override
    public final void run() {
        host.activity.cameraUi.setPanoramaTipVisible(true);
        host.activity.cameraUi.setPanoramaTipText(taken + "/" + total);
        host.activity.onPreviewSizeChanged(total, taken);
    }
}
