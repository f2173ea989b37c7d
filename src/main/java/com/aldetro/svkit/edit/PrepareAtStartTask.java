/*
 * Runnable that prepares a playback control at its own start position on whichever thread runs it,
 * printing any exception instead of rethrowing it.
 */
package com.aldetro.svkit.edit;

import app.media.PlaybackControl;

public final class PrepareAtStartTask implements Runnable {
    public final PlaybackControl control;
    public PrepareAtStartTask(PlaybackControl control) {
        this.control = control;
    }

    @Override
    public final void run() {
        try {
            control.prepare(control.getPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
