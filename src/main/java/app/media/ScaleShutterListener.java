package app.media;

import com.aldetro.photo.widget.scale.BaseScaleViewShutter;

/**
 * Stores the controller passed in as its source.
 */
public final class ScaleShutterListener
        implements BaseScaleViewShutter.ScaleListener {
    public final CameraControls source;

    public ScaleShutterListener(CameraViewController cameraViewController) {
        this.source = cameraViewController;
    }
}
