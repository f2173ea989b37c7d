/*
 * A guide click callback that does nothing; CameraASUSActivity passes it to the guide's
 * setShowCallback.
 */
package com.aldetro.activity.camera;

import app.media.GuideCallbacks;

public final class NoOpClickListener implements GuideCallbacks.GuideClickCallback {
    public NoOpClickListener() {
        super();
    }

    @Override
    public final void onClick() {
    }
}
