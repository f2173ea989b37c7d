package com.aldetro.activity.camera;

import app.media.DeferredAction;

public final class DelayedPostRunnable implements Runnable {
    public final CameraActivity.OuterActivityListener listener;

    public DelayedPostRunnable(CameraActivity.OuterActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        CameraActivity.OuterActivityListener listener = this.listener;
        listener.outerActivity.dispatchShoot();
        listener.outerActivity.uiHandler.postDelayed(new DeferredAction(this, 16), 2000L);
    }
}
