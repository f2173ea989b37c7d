/*
 * Runnable that prepares a control at a fixed time; ResourcePrepare.prepareBlock queues it for
 * video drawables in the released state -3.
 */
package com.aldetro.svkit.edit;

import app.media.PlaybackControl;

public final class PrepareAtTimeInitTask implements Runnable {
    public final PlaybackControl control;
    public final long timeMs;
    public PrepareAtTimeInitTask(PlaybackControl control, long timeMs) {
        this.control = control;
        this.timeMs = timeMs;
    }

    @Override
    public final void run() {
        control.prepare(timeMs);
    }
}
