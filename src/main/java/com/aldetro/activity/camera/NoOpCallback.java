/*
 * A guide show callback that does nothing; CameraASUSActivity passes it as the guide's dismiss
 * callback.
 */
package com.aldetro.activity.camera;

import app.media.GuideCallbacks;

public final class NoOpCallback implements GuideCallbacks.GuideShowCallback {
    public NoOpCallback() {
        super();
    }

    @Override
    public final void onShow() {
    }
}
