package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;

/** The time-lapse's delayed-start listener, holding the controller. */
public final class TimeLapseNewDelayListener implements CameraTimeLapseNewView.OnDelayedVideoStartClickListener {
    public final CameraViewController host;

    public TimeLapseNewDelayListener(CameraViewController host) {
        this.host = host;
    }
}
