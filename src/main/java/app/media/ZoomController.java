package app.media;

public final class ZoomController {

    /**
     * Told each pinch scale factor with the pinch's focus point.
     */
    public interface ScaleCallback {
        void onScale(float scale, float focusX, float focusY);
    }
}
