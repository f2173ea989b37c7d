package support.detection.zoom.app.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * What the preview shows over a tracked subject: the tracking box and the marker bitmap centred at
 * (markerX, markerY); -1 means no marker is shown.
 */
public final class TrackingOverlay {
    public final PreviewController previewController;
    public RectF trackingRect;
    public Bitmap markerBitmap;
    public float markerX = -1.0F, markerY = -1.0F;

    public TrackingOverlay(PreviewController previewController) {
        this.previewController = previewController;
    }
}
