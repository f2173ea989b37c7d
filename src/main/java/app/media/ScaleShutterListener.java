/*
 * Scroll listener for a scale view that keeps the camera view controller, typed as CameraControls.
 */
package app.media;

import com.aldetro.photo.widget.scale.BaseScaleView;

public final class ScaleShutterListener
        implements BaseScaleView.OnScrollListener {
    public final CameraControls source;

    public ScaleShutterListener(CameraViewController cameraViewController) {
        this.source = cameraViewController;
    }
}
