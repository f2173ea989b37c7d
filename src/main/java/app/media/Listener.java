package app.media;

/**
 * Who the calibration sampler reports to (CameraActivity.CameraCallbackAdapter).
 */
public interface Listener {
}
