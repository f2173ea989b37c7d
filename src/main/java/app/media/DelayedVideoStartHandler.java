package app.media;

import com.aldetro.photo.view.CameraTimeLapseMoveView;

/** The moving time-lapse's delayed-start listener, holding the controller. */
public final class DelayedVideoStartHandler implements CameraTimeLapseMoveView.DelayedVideoStartListener {
    public final CameraViewController owner;

    public DelayedVideoStartHandler(CameraViewController owner) {
        this.owner = owner;
    }
}
