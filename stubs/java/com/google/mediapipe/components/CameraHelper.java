// Stand-in for MediaPipe's camera helper (com.google.mediapipe.components.CameraHelper): tells when the camera preview has started.
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;

public abstract class CameraHelper {
    public interface OnCameraStartedListener {
        void onCameraStarted(SurfaceTexture surfaceTexture);
    }
}
