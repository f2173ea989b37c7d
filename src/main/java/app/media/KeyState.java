package app.media;

import android.app.Dialog;


/**
 * The camera screen's orientation state: the device rotation snapped to quarter turns
 * (OrientationWatcher keeps it), posted to the views as an OrientationEvent and handed to the
 * camera controls' listener when it changes; and the dialog shown over the camera (the magnetic
 * accuracy prompt), dismissed with it.
 */
public final class KeyState {
    public final AppComponents host;
    public int rotation;
    public Dialog overlay;
    /** The camera controls' listener, registered when they load their preferences. */
    public CameraStateListener dialogCallback;

    public KeyState(AppComponents host) {
        this.host = host;
    }

    public void onRotationChanged() {
        int angle = com.aldetro.photo.base.OrientationListener.publishRotation(host.activity, rotation);
        if (dialogCallback != null) {
            dialogCallback.onRotationChanged(angle);
        }
    }
}
