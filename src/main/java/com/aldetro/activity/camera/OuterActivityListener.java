/*
 * Keeps the CameraActivity it was given, as a CaptureTimerHolder.TimerCallback that declares no
 * methods of its own.
 */
package com.aldetro.activity.camera;

import app.media.CaptureTimerHolder;

public final class OuterActivityListener implements CaptureTimerHolder.TimerCallback {
    public final CameraActivity cameraActivity;

    public OuterActivityListener(CameraActivity cameraActivity) {
        super();
        this.cameraActivity = cameraActivity;
    }
}
