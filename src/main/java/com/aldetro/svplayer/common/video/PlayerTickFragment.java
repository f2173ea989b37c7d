/*
 * On each tick, reads the playing flag and the position from SettingsRegistry's settings and
 * always reports the flag. It reports the position only while needsUpdate is true, and nothing in
 * this class sets that back to false.
 */
package com.aldetro.svplayer.common.video;

import app.media.CalibrationTask;
import app.media.SettingsRegistry;

public abstract class PlayerTickFragment extends TickFragment {
    public int currentPosition = 0;
    public boolean needsUpdate = true;

    @Override
    public final void onTick() {
        final boolean playing = SettingsRegistry.getSettings().isPlaying();
        currentPosition = SettingsRegistry.getSettings().getCurrentPosition();
        onPlayingChanged(playing);
        if (needsUpdate) {
            onPositionChanged(currentPosition);
        }
    }

    public abstract void onPositionChanged(final int position);

    public abstract void onPlayingChanged(final boolean playing);

    public final void scheduleTick() {
        if (getView() != null) {
            // Runs a CalibrationTask built from this fragment and 5 after 1000 ms; with no view,
            // only needsUpdate is set.
            getView().postDelayed(new CalibrationTask(this, 5), 1000);
        } else {
            needsUpdate = true;
        }
    }
}
