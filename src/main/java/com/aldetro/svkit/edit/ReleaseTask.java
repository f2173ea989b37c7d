/*
 * Runnable that stops a control and prints any exception; ResourcePrepare.onFrame queues it on the
 * GL thread for controls outside their window.
 */
package com.aldetro.svkit.edit;

import app.media.PlaybackControl;

public final class ReleaseTask implements Runnable {
    public final PlaybackControl control;
    public ReleaseTask(PlaybackControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        try {
            control.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
