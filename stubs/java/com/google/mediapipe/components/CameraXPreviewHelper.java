// Stand-in for MediaPipe's CameraX helper (com.google.mediapipe.components.CameraXPreviewHelper): hands the preview's texture to the listener.
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;

public class CameraXPreviewHelper extends CameraHelper {
    /** the preview has started on this texture */
    public static void OooO0O0(OnCameraStartedListener listener, SurfaceTexture texture) {
        if (listener != null) listener.onCameraStarted(texture);
    }
}
