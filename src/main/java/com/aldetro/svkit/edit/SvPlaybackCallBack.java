/*
 * Listener for end of stream, preload completion, stop and timeline position updates.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public interface SvPlaybackCallBack {
    void onPlaybackEOF();

    void onPlaybackPreloadingCompletion();

    void onPlaybackStopped();

    void onPlaybackTimelinePosition(long position);
}
