/*
 * Implements FrameResultListener and keeps the TrackingController passed to its constructor; it
 * adds no methods.
 */
package app.media;

public final class HandResultListener implements FrameResultListener {
    public final TrackingController controller;

    public HandResultListener(TrackingController trackingController) {
        controller = trackingController;
    }
}
