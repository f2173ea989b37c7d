package app.media;

import com.aldetro.photo.view.CameraTimeLapseNewView;

/** The time-lapse's delayed-start listener, holding the controller. */
public final class DelayedVideoCallback implements CameraTimeLapseNewView.OnDelayedVideoStartClickListener {
    public final CameraViewController owner;

    public DelayedVideoCallback(CameraViewController owner) {
        this.owner = owner;
    }
}
