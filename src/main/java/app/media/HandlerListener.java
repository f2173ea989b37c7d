/*
 * Camera device callback that holds the CameraSession it was created for.
 */
package app.media;

import android.os.Handler;

public final class HandlerListener implements CameraDevice2.Callback {
    public final CameraSession owner;

    public HandlerListener(CameraSession cameraSession) {
        this.owner = cameraSession;
        new Handler();
    }
}
