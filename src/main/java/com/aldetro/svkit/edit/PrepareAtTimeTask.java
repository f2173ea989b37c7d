/*
 * Runnable that prepares a control at a fixed time; ResourcePrepare.prepareBlock queues it for
 * non-video controls in the released state -3.
 */
package com.aldetro.svkit.edit;

import app.media.PlaybackControl;

public final class PrepareAtTimeTask implements Runnable {
    public final PlaybackControl control;
    public final long timeMs;
    public PrepareAtTimeTask(PlaybackControl control, long timeMs) {
        this.control = control;
        this.timeMs = timeMs;
    }

    @Override
    public final void run() {
        control.prepare(timeMs);
    }
}
