package support.detection.zoom.app.camera;

/**
 * The preview's link to its screen: the screen's listener (CameraActivity.ActivityHolder) and whether
 * the screen is paused, when a touch is not taken as a tap on the tracking marker.
 */
public final class PreviewController {
    public boolean paused;
    public Listener listener;

    public interface Listener {
    }
}
