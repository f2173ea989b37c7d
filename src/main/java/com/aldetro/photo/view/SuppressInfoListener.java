package com.aldetro.photo.view;

import android.media.MediaPlayer;

/** Swallows every {@link MediaPlayer} info event for smart-shoot previews. */
public final class SuppressInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning true marks each info event as handled.
        return true;
    }
}
