/*
 * Runnable that prepares a control at a fixed time; ResourcePrepare.prepareBlock queues it on the
 * GL thread for video drawables already in state -1.
 */
package com.aldetro.svkit.edit;

import app.media.PlaybackControl;

public final class PrepareAtTimeFallbackTask implements Runnable {
    public final PlaybackControl control;
    public final long timeMs;
    public PrepareAtTimeFallbackTask(PlaybackControl control, long timeMs) {
        this.control = control;
        this.timeMs = timeMs;
    }

    @Override
    public final void run() {
        control.prepare(timeMs);
    }
}
