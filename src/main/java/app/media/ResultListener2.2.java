package app.media;

/**
 * Holds the controller passed at construction and declares no methods of its own.
 */
public final class ResultListener2 implements FrameResultListener {
    public final TrackingController controller;

    public ResultListener2(TrackingController trackingController) {
        controller = trackingController;
    }
}
