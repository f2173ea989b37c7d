/*
 * Keeps the CameraActivity it was built with, as an ActivityCallbacks.Listener that declares no
 * methods of its own.
 */
package com.aldetro.activity.camera;

import app.media.ActivityCallbacks;

public final class ActivityListener implements ActivityCallbacks.Listener {
    public final CameraActivity activity;

    public ActivityListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }
}
