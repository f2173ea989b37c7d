/*
 * Holds the CameraViewController it was created with and serves as the time-lapse view's
 * point-update listener.
 */
package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;

public final class TimeLapseViewCallback implements CameraTimeLapseNewView.OnUpdatePointListener {
    public final CameraViewController presenter;

    public TimeLapseViewCallback(CameraViewController presenter) {
        this.presenter = presenter;
    }


}
