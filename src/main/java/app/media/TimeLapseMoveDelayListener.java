package app.media;

import com.aldetro.photo.view.CameraTimeLapseMoveView;

/** The moving time-lapse's delayed-start listener, holding the controller. */
public final class TimeLapseMoveDelayListener implements CameraTimeLapseMoveView.DelayedVideoStartListener {
    public final CameraViewController host;

    public TimeLapseMoveDelayListener(CameraViewController host) {
        this.host = host;
    }
}
