/*
 * Runnable that triggers a shot through the listener's camera activity with dispatchShoot(), then
 * posts a DeferredAction wrapping itself on that activity's UI handler 2000 ms later.
 */
package com.aldetro.activity.camera;

import app.media.DeferredAction;

public final class DelayedPostRunnable implements Runnable {
    public final OuterActivityListener listener;

    public DelayedPostRunnable(OuterActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        OuterActivityListener listener = this.listener;
        listener.cameraActivity.dispatchShoot();
        listener.cameraActivity.uiHandler.postDelayed(new DeferredAction(this, 16), 2000L);
    }
}
